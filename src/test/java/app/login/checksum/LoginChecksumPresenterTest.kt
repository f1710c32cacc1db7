/*
 * Page-driven tests open the login activity against the backend replacement and type and click
 * through phone, Facebook and third-party registration. They then read the member rows the backend
 * stored through members(). The unit tests build a LoginChecksumPresenter on a reflective proxy
 * view and feed it return codes. The view records every called method and its arguments into
 * calls, as does an AfterLoginHelper for logins and registrations. The region name and the
 * Facebook device token live on shared singletons, so tests set them and tearDown puts back "Tw"
 * and "fb-amy".
 */
package app.login.checksum

import android.content.DialogInterface
import app.base.common.LoginType
import app.common.rx.CompositeDisposableHelper
import app.common.config.AppConfig
import app.login.checksum.verify.VerifyType
import app.login.helper.AfterLoginHelper
import app.login.manager.LoginFlowManager
import app.login.manager.LoginMainManager
import app.login.model.LoginVerifyType
import app.login.regist.RegistType
import app.shared.model.VerifyCodeInfo
import app.shared.pref.LoginStatusPreference
import app.shop.module.login.LoginActivity
import app.shop.module.login.LoginTestPages.answer
import app.shop.module.login.LoginTestPages.app
import app.shop.module.login.LoginTestPages.click
import app.shop.module.login.LoginTestPages.dialogTexts
import app.shop.module.login.LoginTestPages.members
import app.shop.module.login.LoginTestPages.openLogin
import app.shop.module.login.LoginTestPages.page
import app.shop.module.login.LoginTestPages.startBackend
import app.shop.module.login.LoginTestPages.texts
import app.shop.module.login.LoginTestPages.type
import app.shop.module.login.R
import backend.BackendServer
import com.facebook.login.LoginManager
import com.torlanix.data.model.login.LoginReturnCode
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import util.AppInstallUtils
import java.lang.reflect.Proxy

/** Phone verification by login type, from the login page a guest opens; the rules it rests on. */
@RunWith(RobolectricTestRunner::class)
class LoginChecksumPresenterTest {
    @Before
    fun setUp() = startBackend()

    @After
    fun tearDown() {
        // These are global settings, so resetting them keeps one test's region or account out of
        // the next.
        AppConfig.instance.behaviorName = "Tw"
        LoginManager.deviceToken = "fb-amy"
    }

    /**
     * Clears the session preferences file, so the next openLogin starts without a logged-in
     * member.
     */
    private fun loggedOut() = app.getSharedPreferences("com.torlanix.session", 0).edit().clear().commit()

    /**
     * Reads the code the backend stored for the latest member row with this phone; "last" matters
     * because a resend stores another code.
     */
    private fun codeOf(phone: String) = members().last { it["cellPhone"] == phone }["code"] as String

    /**
     * Types the text into the field and then presses the form's action button.
     */
    private fun submit(activity: LoginActivity, field: Int, text: String) {
        type(activity, field, text)
        click(activity, R.id.login_form_action)
    }

    @Test
    fun verifiesThePhoneOfPhoneFacebookAndThirdPartyRegistrations() {
        AppConfig.instance.behaviorName = "My" // numbers get a code to verify
        // phone: a new number registers, verified by its code (a wrong one first, then a new one is sent),
        // with the opt-in default of the shop's registration setting
        var activity = openLogin().get()
        // 911111111 is not yet a member, so confirming the dialog leads to the verification page.
        type(activity, R.id.login_phone, "911111111")
        click(activity, R.id.id_btn_login)
        answer(DialogInterface.BUTTON_POSITIVE)
        assertEquals(listOf("Verify +886 911111111", "Resend code"), texts(page(activity).requireView()).filter { "Verify +" in it || "Resend" in it })
        // "-1" is not a code the backend sent, so it is refused.
        submit(activity, R.id.login_form_input, "-1")
        assertEquals(listOf("Wrong verification code, please try again", "OK"), dialogTexts())
        answer(DialogInterface.BUTTON_POSITIVE)
        // login_form_other asks for a new code, and codeOf later reads that newer one.
        click(activity, R.id.login_form_other)
        assertEquals(listOf("A new code was sent", "OK"), dialogTexts())
        answer(DialogInterface.BUTTON_POSITIVE)
        type(activity, R.id.login_form_password, "pw1")
        // The password is typed before the code, so it is sent along with the code.
        submit(activity, R.id.login_form_input, codeOf("911111111"))
        assertTrue(AppInstallUtils.isLoggedIn() && activity.isFinishing)
        // The new member row holds the typed password, no status, and isOptIn "true" from the
        // shop's registration default.
        assertEquals(listOf("pw1", null, "true"), listOf("password", "status", "isOptIn").map { members().last()[it] })

        // Facebook: a new account enters a phone and verifies it by its code
        loggedOut()
        // The device token picks the Facebook account, and "fb-new" is not a member.
        LoginManager.deviceToken = "fb-new"
        activity = openLogin().get()
        click(activity, R.id.id_btn_fb_login)
        // The first submit sends the phone number and the second sends its code.
        submit(activity, R.id.login_form_input, "922222222")
        submit(activity, R.id.login_form_input, codeOf("922222222"))
        assertTrue(AppInstallUtils.isLoggedIn() && activity.isFinishing)
        assertEquals("fb-new", members().last()["token"])

        // third party, in Taiwan: the account's new member verifies the phone by a phone call
        loggedOut()
        AppConfig.instance.behaviorName = "Tw"
        activity = openLogin().get()
        // The token is set after the page opens and before the third-party button is clicked.
        LoginMainManager.getInstance().accessToken = "shop-ben"
        click(activity, R.id.id_btn_thirdparty_login)
        submit(activity, R.id.login_form_input, "933333333")
        // Under "Tw", the page shows only the heading and the phone-call option, with no code to
        // type.
        assertEquals(listOf("Verify +886 933333333", "Verify by phone call"), texts(page(activity).requireView()))
        // Pressing the action button runs the phone-call verification, and it succeeds without a
        // code.
        click(activity, R.id.login_form_action)
        assertTrue(AppInstallUtils.isLoggedIn() && activity.isFinishing)
        assertEquals("shop-ben" to null, members().last()["accessToken"] to members().last()["status"])
    }

    @Test
    fun aFailedPhoneCallVerificationShowsItsError() {
        AppConfig.instance.behaviorName = "Tw"
        val activity = openLogin().get()
        LoginMainManager.getInstance().accessToken = "shop-ben"
        click(activity, R.id.id_btn_thirdparty_login)
        submit(activity, R.id.login_form_input, "933333333")
        // The page's client is not set up again, so its next request goes to the old backend and
        // fails.
        BackendServer.start() // the server the page calls is gone
        click(activity, R.id.login_form_action)
        assertTrue(dialogTexts()[0].startsWith("Failed to connect"))
    }

    /**
     * Shared by the proxy view and the helper, so their calls interleave in the order they
     * happened.
     */
    private val calls = mutableListOf<String>()
    /**
     * Each method of LoginChecksumView is recorded by name, with its arguments in parentheses when
     * it has any, and returns null. For example, showVCCodeRetry with "mAPI3062" becomes
     * "showVCCodeRetry(mAPI3062)".
     */
    private val view = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(LoginChecksumView::class.java)) { _, method, args ->
        calls.add(method.name + (args?.joinToString(prefix = "(", postfix = ")") ?: ""))
        null
    } as LoginChecksumView
    /**
     * Records handleLoginSuccess as "login <type>" and onLoginSuccess as "registered <type>".
     */
    private val afterLogin = object : AfterLoginHelper {
        override var isVerifyCodeForgotten = true
        override fun handleLoginSuccess(type: LoginVerifyType, verifyCodeInfo: VerifyCodeInfo?) {
            calls.add("login $type")
        }
        override fun onLoginSuccess(type: RegistType, verifyCodeInfo: VerifyCodeInfo?) {
            calls.add("registered $type")
        }
    }

    /**
     * The phone is fixed at 911111111 with Register verify types; only the country code varies,
     * and only for needsChecksum.
     */
    private fun presenter(countryCode: String = "886") = LoginChecksumPresenter(view, CompositeDisposableHelper(),
        LoginChecksumRepository(1, "1.0.0", countryCode, 1, "911111111", "", VerifyType.Register, VerifyType.Register, true),
        afterLogin, LoginMainManager.getInstance())

    /** What the handler does with each code (m+code is its message); an unknown code does nothing. */
    private fun outcomes(handle: (LoginReturnCode) -> Unit, vararg codes: String) = codes.map { code ->
        calls.clear()
        // The message is "m" followed by the code, so a recorded argument shows which code's
        // message was passed on.
        handle(LoginReturnCode().apply { ReturnCode = code; Message = "m$code" })
        // Entries are joined with ", ", so a code that calls nothing gives "" and a code with two
        // calls gives, for example, "show, registered FacebookRegist".
        calls.joinToString()
    }

    @Test
    fun returnCodeTables() {
        val p = presenter()
        // For verify codes, 3061 succeeds, 3062 retries the code, 3063 asks to register again,
        // 3064 is the blacklist and 3069 the assign limit. API3065 calls nothing.
        assertEquals(listOf("onVerifySuccess", "showVCCodeRetry(mAPI3062)", "showReRegisterDialog(mAPI3063)",
            "showFailCellPhoneInBlackListDialog(mAPI3064)", "showAssignLimitDialog(mAPI3069)", ""),
            outcomes(p::handleVerifyCode, "API3061", "API3062", "API3063", "API3064", "API3069", "API3065"))
        // For normal login, 3073 and 3074 both lead to the re-register dialog.
        assertEquals(listOf("onVerifySuccess", "showLoginRetryDialog(mAPI3072)", "showReRegisterDialog(mAPI3073)",
            "showReRegisterDialog(mAPI3074)", "showAssignLimitDialog(mAPI3079)"),
            outcomes(p::handleNormalLoginCode, "API3071", "API3072", "API3073", "API3074", "API3079"))
        // For Facebook registration, success opens registration with FacebookRegist, and 3133
        // reports that no number is verified.
        assertEquals(listOf("showRegist(FacebookRegist)", "showLoginRetryDialog(mAPI3132)", "noVerifiedNumber",
            "showFacebookReRegisterDialog(mAPI3134)", "showAssignLimitDialog(mAPI3139)"),
            outcomes(p::handleFacebookRegistCode, "API3131", "API3132", "API3133", "API3134", "API3139"))
        // Third-party registration follows the same pattern in the 323x range, with ThirdParty as
        // the type.
        assertEquals(listOf("showRegist(ThirdParty)", "showLoginRetryDialog(mAPI3232)", "noVerifiedNumber",
            "showFacebookReRegisterDialog(mAPI3234)", "showAssignLimitDialog(mAPI3239)"),
            outcomes(p::handleThirdPartyRegistCode, "API3231", "API3232", "API3233", "API3234", "API3239"))
        // A successful Facebook login calls the view's show and then the helper's onLoginSuccess;
        // 3124 reports a number not listed for guest registration.
        assertEquals(listOf("show, registered FacebookRegist", "showVCCodeRetry(mAPI3122)", "noVerifiedNumber",
            "showNotListedInGuestRegistDialog(mAPI3124)", "showAssignLimitDialog(mAPI3129)"),
            outcomes({ p.handleFacebookLoginCode(it, null) }, "API3121", "API3122", "API3123", "API3124", "API3129"))
        // Third-party login follows the same pattern in the 322x range.
        assertEquals(listOf("show, registered ThirdParty", "showVCCodeRetry(mAPI3222)", "noVerifiedNumber",
            "showNotListedInGuestRegistDialog(mAPI3224)", "showAssignLimitDialog(mAPI3229)"),
            outcomes({ p.handleThirdPartyLoginCode(it, null) }, "API3221", "API3222", "API3223", "API3224", "API3229"))
        // a member who asked for a new code is remembered so
        assertTrue(app.getSharedPreferences("com.torlanix.session", 0).getBoolean(LoginStatusPreference.KEY_VERIFY_CODE_FORGOTTEN, false))
    }

    @Test
    fun loginTypeResolutionAndChecksumNeed() {
        Robolectric.buildActivity(LoginActivity::class.java).create() // the login page sets the flow's listeners
        val p = presenter()
        // Each login type is set on the shared flow manager, and then the presenter resolves it.
        val resolved = listOf(LoginType.Facebook, LoginType.Torlanix, LoginType.ThirdParty, null).map {
            LoginFlowManager.getInstance().loginType = it
            calls.clear()
            "${p.resolveLoginType()} ${calls.joinToString()}".trim()
        }
        // Torlanix resolves to Normal; a null type also resolves to Normal and calls
        // noVerifiedNumber.
        assertEquals(listOf("Facebook", "Normal", "ThirdParty", "Normal noVerifiedNumber"), resolved)

        // Each pair is a region name and the country code given to the presenter.
        val need = listOf("Tw" to "886", "Px" to "886", "Tw" to "852", "My" to "886").map { (behavior, code) ->
            AppConfig.instance.behaviorName = behavior
            presenter(code).needsChecksum()
        }
        // Of these four pairs, "Tw" and "Px" with 886 need no checksum, while "Tw" with 852 and
        // "My" with 886 do.
        assertEquals(listOf(false, false, true, true), need)
    }
}
