/*
 * Backend replacement (test scope): the login routes (AuthV3) of the stand-in for the shop's servers.
 */
package backend;

import static backend.BackendServer.OK;
import static backend.BackendServer.code;
import static backend.BackendServer.ok;
import static backend.BackendServer.str;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The login routes over the members table. A member row holds shopId, countryCode,
 * countryProfileId, cellPhone, password, its Facebook token, its third-party accessToken and
 * authSessionToken, and a status: none (a member), Blocked, Pending (a registration whose phone is
 * not verified yet; it holds the code sent to the phone), Reset (a password reset, with its code)
 * or Verified (a verified phone waiting for its password). The shop's third-party accounts are the
 * table thirdPartyAccounts; its GET /ThirdpartyAuth/Authorize stands in for the shop's third-party
 * sign-in page (a sign-in service): it answers the link back to the app with the account's access token.
 */
final class LoginRoutes {

    private static final Random RANDOM = new Random();

    private LoginRoutes() {
    }

    static void add(BackendServer s) {
        on(s, "GetNineYiMemberRegisterStatus", r -> {
            Map<String, Object> m = member(s, r, "shopId", "countryCode", "cellPhone");
            String status = m == null ? "Pending" : str(m.get("status"));
            if ("Pending".equals(status) || "Verified".equals(status)) {
                return code("API3022", "+" + r.p.get("countryCode") + " " + r.p.get("cellPhone") + " is not a member yet. Register with this number?");
            }
            if ("Blocked".equals(status)) {
                return code("API3029", "This number cannot be used, please contact the shop");
            }
            return code(m.get("password") == null ? "API3001" : "API3021", "");
        });
        on(s, "CreateNineYiMemberRegisterRequest", r -> {
            if (!str(r.p.get("cellPhone")).matches("\\d{8,10}")) {
                return code("API3032", "Please enter a valid phone number");
            }
            Map<String, Object> m = member(s, r, "shopId", "countryCode", "cellPhone");
            if (m == null) {
                pending(s, r);
                return code("API3031", "");
            }
            String status = str(m.get("status"));
            return "Blocked".equals(status) ? code("API3039", "This number cannot be used, please contact the shop")
                    : status == null ? code("API3033", "This number is already registered") : code("API3034", "");
        });
        on(s, "CreateNineYiMemberResetPasswordRequest", r -> {
            Map<String, Object> m = member(s, r, "shopId", "countryCode", "cellPhone");
            if (m == null || m.get("status") != null) {
                return code("API3029", "No member has this number");
            }
            m.put("status", "Reset");
            m.put("code", newCode());
            return code(OK, "");
        });
        on(s, "ResendVerifyCode", r -> member(s, r, "shopId", "countryCode", "cellPhone") == null
                ? code("API0404", "No verification of this number is going on") : code(OK, "A new code was sent"));
        confirm(s, "ConfirmNineYiMemberVerifyCode", "Verified", "API3061", "API3062", "API3063", "countryCode");
        confirm(s, "ConfirmNineYiMemberPhoneDialVerify", "Verified", "API3071", "API3072", "API3073", "countryCode");
        on(s, "FinishNineYiMember(Register|ResetPassword)", r -> {
            Map<String, Object> m = member(s, r, "shopId", "countryCode", "cellPhone");
            if (m == null || !"Verified".equals(m.get("status"))) {
                return code("API3079", "Please verify the phone first");
            }
            m.remove("status");
            m.put("password", r.p.get("password"));
            m.put("isOptIn", r.p.get("isOptIn"));
            return code(OK, "");
        });
        auth(s, "LoginNineYiMember", OK, "API3012", "shopId", "countryCode", "cellPhone", "password");

        on(s, "GetFacebookMemberRegisterStatus", r -> {
            Map<String, Object> m = member(s, r, "shopId", "token");
            if (m == null) {
                return code("API3103", "Register with your phone number");
            }
            return "Blocked".equals(m.get("status")) ? code("API3109", "This account cannot be used, please contact the shop")
                    : m.get("status") != null || m.get("cellPhone") == null ? code("API3102", "") : code("API3101", "");
        });
        auth(s, "LoginFacebookMember", "API3141", "API3149", "shopId", "token");
        on(s, "CreateFacebookMemberRegisterRequest", r -> {
            if (!str(r.p.get("cellPhone")).matches("\\d{8,10}")) {
                return code("API3032", "Please enter a valid phone number");
            }
            Map<String, Object> m = member(s, r, "shopId", "token");
            if (m == null) {
                pending(s, r);
            } else {
                m.putAll(pendingRow(r));
            }
            return code(OK, "");
        });
        confirm(s, "ConfirmFacebookMemberVerifyCode", null, "API3121", "API3122", "API3123", "token");
        confirm(s, "ConfirmFacebookMemberPhoneDialVerify", null, "API3131", "API3132", "API3133", "token");

        on(s, "GetShopThirdpartyAuthInfo", r -> {
            List<Map<String, Object>> info = s.rows("thirdPartyAuthInfo", r, "shopId");
            if (info.isEmpty()) {
                return code("API3269", "");
            }
            Map<String, Object> answer = code("API3261", "");
            Map<String, Object> data = new LinkedHashMap<>(info.get(0));
            data.put("ThirdPartyAuthUrl", s.url + "/ThirdpartyAuth/Authorize");
            answer.put("Data", data);
            return answer;
        });
        s.on("GET", "/ThirdpartyAuth/Authorize", r -> {
            List<Map<String, Object>> account = s.rows("thirdPartyAccounts", r, "loginId", "password");
            return r.p.get("loginId") == null || account.isEmpty() ? code("API3243", "Wrong account or password")
                    : ok(Map.of("RedirectUrl", "torlanix://thirdpartylogin?accessToken=" + account.get(0).get("accessToken")));
        });
        on(s, "GetThirdpartyMemberRegisterStatusWithToken", r -> {
            Map<String, Object> m = member(s, r, "shopId", "accessToken");
            List<Map<String, Object>> account = s.rows("thirdPartyAccounts", r, "accessToken");
            if (m != null && "Blocked".equals(m.get("status"))) {
                return code("API3249", "This account cannot be used, please contact the shop");
            }
            if (m != null && m.get("status") == null) {
                return session("API3241", str(m.get("authSessionToken")));
            }
            if (r.p.get("accessToken") == null || account.isEmpty()) {
                return code("API3243", "Please sign in with your shop account again");
            }
            account.get(0).put("authSessionToken", "session-" + account.get(0).get("loginId"));
            return session("API3242", str(account.get(0).get("authSessionToken")));
        });
        auth(s, "LoginThirdpartyMember", OK, "API3259", "shopId", "authSessionToken");
        on(s, "CreateThirdpartyMemberRegisterRequest", r -> {
            Map<String, Object> row = pending(s, r);
            s.rows("thirdPartyAccounts", r, "authSessionToken").stream().findFirst().ifPresent(a -> row.put("accessToken", a.get("accessToken")));
            return code(OK, "");
        });
        confirm(s, "ConfirmThirdpartyMemberVerifyCode", null, "API3221", "API3222", "API3223", "authSessionToken");
        confirm(s, "ConfirmThirdpartyMemberPhoneDialVerify", null, "API3231", "API3232", "API3233", "authSessionToken");
        auth(s, "GetThirdpartyMemberRegisterStatus", "API3241", "API3243", "shopId", "loginId", "password");
    }

    private static void on(BackendServer s, String name, BackendServer.Handler handler) {
        s.on("POST", "/WebAPI/AuthV3/" + name, handler);
    }

    /** The member of the shop with the request's values of the keys (each of them sent), or null. */
    private static Map<String, Object> member(BackendServer s, BackendServer.Req r, String... keys) {
        for (String key : keys) {
            if (r.p.get(key) == null) {
                return null;
            }
        }
        return s.rows("members", r, keys).stream().findFirst().orElse(null);
    }

    /** A code as an SMS would carry it (tests read it from the members table). */
    private static String newCode() {
        return String.format("%04d", RANDOM.nextInt(10000));
    }

    private static Map<String, Object> pendingRow(BackendServer.Req r) {
        Map<String, Object> row = new LinkedHashMap<>(r.p);
        row.put("status", "Pending");
        row.put("code", newCode());
        return row;
    }

    /** Adds a registration of the request's phone (and token) waiting for its code. */
    private static Map<String, Object> pending(BackendServer s, BackendServer.Req r) {
        Map<String, Object> row = pendingRow(r);
        s.tables.get("members").add(row);
        return row;
    }

    private static Map<String, Object> session(String returnCode, String token) {
        Map<String, Object> answer = code(returnCode, "");
        answer.put("Data", Collections.singletonMap("authSessionToken", token));
        return answer;
    }

    /**
     * A phone verification: the member of the phone (and the key) is verified when the request's
     * code (if it sends one) is the one sent; a Pending or Reset one then becomes {@code then}
     * (null: a member).
     */
    private static void confirm(BackendServer s, String name, String then, String done, String retry, String none, String key) {
        on(s, name, r -> {
            Map<String, Object> m = member(s, r, "shopId", "cellPhone", key);
            if (m == null || "Blocked".equals(m.get("status"))) {
                return code(none, "Please register this number again");
            }
            if (r.p.containsKey("code") && !str(r.p.get("code")).equals(str(m.get("code")))) {
                return code(retry, "Wrong verification code, please try again");
            }
            if ("Pending".equals(m.get("status")) || "Reset".equals(m.get("status"))) {
                if (then == null) {
                    m.remove("status");
                } else {
                    m.put("status", then);
                }
            }
            return code(done, "");
        });
    }

    /** A login: a member (no status) with the request's values of the keys gets the success code and its session token. */
    private static void auth(BackendServer s, String name, String success, String failure, String... keys) {
        on(s, name, r -> {
            Map<String, Object> m = member(s, r, keys);
            if (m == null || m.get("status") != null) {
                return code(failure, "Wrong account or password");
            }
            return session(success, str(m.get("authSessionToken")));
        });
    }
}
