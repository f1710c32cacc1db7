/*
 * Wraps the member phone-verification endpoints for one login session: confirming a typed code,
 * confirming a phone-dial check, and asking for the code again. Confirm and dial calls are suspend
 * functions that return the response body, or null when the client hands back no response. Resend
 * calls return RxJava Flowables, so nothing is sent until the caller subscribes. The normal,
 * Facebook and third-party variants share the stored phone context and differ in the credential
 * and client details they add.
 */
package app.login.checksum

import app.login.checksum.verify.VerifyType
import app.login.manager.LoginMainManager
import app.retrofit.TorlaNixApiClientCoroutines
import app.shared.model.VerifyCodeInfo
import com.torlanix.data.model.login.LoginReturnCode
import com.torlanix.retrofit.TorlaNixApiClient
import io.reactivex.Flowable

/**
 * Holds the member's phone and login context for one verification session; every call below sends
 * the same country code, country profile id, phone and shop id, so they must match the number the code
 * was sent to.
 */
class LoginChecksumRepository(
    private val shopId: Int,
    private val mVersionName: String,
    val countryCode: String,
    val countryProfileId: Int,
    val cellPhone: String,
    private val thirdPartyToken: String,
    private val verifyType: VerifyType,
    private val resendVerifyType: VerifyType,
    private val isNewMember: Boolean
) {

    /**
     * Sends only the phone context, the code and verifyType.value; no client, version, new-member
     * or referral data goes with the normal login.
     */
    suspend fun confirmNormalVerifyCode(verifyCode: String): LoginReturnCode? {
        return TorlaNixApiClientCoroutines.confirmTorlaNixMemberVerifyCode(
                countryCode, countryProfileId, cellPhone, shopId, verifyCode, verifyType.value
        )?.body()
    }

    suspend fun confirmFacebookVerifyCode(verifyCode: String, verifyCodeInfo: VerifyCodeInfo?): LoginReturnCode? {

        // Read from the singleton on each call rather than at construction, so a token stored
        // after this repository was built is still used.
        val fbAccessToken = LoginMainManager.getInstance().fbAccessToken

        // When verifyCodeInfo is null, the safe calls pass null for all four referral fields, so
        // the request still goes out.
        return TorlaNixApiClientCoroutines.confirmFacebookMemberVerifyCode(
                countryCode, countryProfileId, cellPhone, shopId, verifyCode, fbAccessToken, "AndroidApp", "Mobile",
                mVersionName, isNewMember, verifyCodeInfo?.locationId, verifyCodeInfo?.locationEmployeeId, verifyCodeInfo?.linkClickedTime, verifyCodeInfo?.appRefereeSourceTypeDef
        )?.body()

    }

    /**
     * Same payload as the Facebook confirm, except the constructor's thirdPartyToken goes ahead of
     * the code in place of the Facebook token.
     */
    suspend fun confirmThirdPartyVerifyCode(verifyCode: String, verifyCodeInfo: VerifyCodeInfo?): LoginReturnCode? {
        return TorlaNixApiClientCoroutines.confirmThirdpartyMemberVerifyCode(
                countryCode, countryProfileId, cellPhone, shopId, thirdPartyToken, verifyCode, "AndroidApp", "Mobile",
            mVersionName, isNewMember, verifyCodeInfo?.locationId, verifyCodeInfo?.locationEmployeeId, verifyCodeInfo?.linkClickedTime, verifyCodeInfo?.appRefereeSourceTypeDef
        )?.body()
    }

    /**
     * No code is sent here; the server is asked to confirm the phone-dial verification for the
     * stored number with verifyType.value.
     */
    suspend fun verifyNormalPhoneDial(): LoginReturnCode? {
        return TorlaNixApiClientCoroutines.confirmTorlaNixMemberPhoneDialVerify(
                countryCode, countryProfileId, cellPhone, shopId, verifyType.value
        )?.body()
    }

    /**
     * Dial counterpart of confirmFacebookVerifyCode, with the same token lookup and null handling
     * but no code.
     */
    suspend fun verifyFacebookPhoneDial(verifyCodeInfo: VerifyCodeInfo?): LoginReturnCode? {

        val fbAccessToken = LoginMainManager.getInstance().fbAccessToken

        return TorlaNixApiClientCoroutines.confirmFacebookMemberPhoneDialVerify(
                countryCode, countryProfileId, cellPhone, shopId, fbAccessToken, "AndroidApp", "Mobile",
                mVersionName, isNewMember, verifyCodeInfo?.locationId, verifyCodeInfo?.locationEmployeeId,
                verifyCodeInfo?.linkClickedTime, verifyCodeInfo?.appRefereeSourceTypeDef
        )?.body()

    }

    /**
     * Dial counterpart of confirmThirdPartyVerifyCode, with the same arguments minus the code.
     */
    suspend fun verifyThirdPartyPhoneDial(verifyCodeInfo: VerifyCodeInfo?): LoginReturnCode? {

        return TorlaNixApiClientCoroutines.confirmThirdpartyMemberPhoneDialVerify(
                countryCode, countryProfileId, cellPhone, shopId, thirdPartyToken, "AndroidApp", "Mobile",
                mVersionName, isNewMember, verifyCodeInfo?.locationId, verifyCodeInfo?.locationEmployeeId, verifyCodeInfo?.linkClickedTime, verifyCodeInfo?.appRefereeSourceTypeDef
        )?.body()

    }

    /**
     * Resend calls use resendVerifyType, not verifyType, so a resend can go by a different channel
     * than the first code.
     */
    fun resendTorlaNixVerifyCode(): Flowable<LoginReturnCode> {
        return TorlaNixApiClient.resendVerifyCode(
                countryCode, countryProfileId, cellPhone, shopId, "TorlaNix", resendVerifyType.value
        )
    }

    fun resendFacebookVerifyCode(): Flowable<LoginReturnCode> {
        return TorlaNixApiClient.resendVerifyCode(
            countryCode, countryProfileId, cellPhone, shopId, "Facebook", resendVerifyType.value
        )
    }

    fun resendThirdPartyVerifyCode(): Flowable<LoginReturnCode> {
        return TorlaNixApiClient.resendVerifyCode(
                countryCode, countryProfileId, cellPhone, shopId, "ThirdpartyAuth", resendVerifyType.value
        )
    }

    /**
     * Goes through the client instance's loginApiService, and the caller supplies the login source
     * tag that the other resend methods fix in code.
     */
    fun resendVerifyCodeByVoice(loginType: String): Flowable<LoginReturnCode> {
        return TorlaNixApiClient.instance.loginApiService
            .resendVerifyCodeUseVoice(
                    countryCode, countryProfileId, cellPhone, shopId, loginType, resendVerifyType.value
            )

    }

}
