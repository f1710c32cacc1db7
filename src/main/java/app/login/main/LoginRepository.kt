package app.login.main

import app.shared.model.VerifyCodeInfo
import app.login.manager.LoginMainManager
import app.retrofit.TorlaNixApiClientCoroutines
import com.torlanix.data.model.login.LoginReturnCode

/**
 * The login server calls the login logic makes as a coroutine, for the shop and app version.
 */
class LoginRepository(val shopId: Int, val versionName: String) {

    /** Logs in the member of the Facebook token that the Facebook login left in [LoginMainManager]. */
    suspend fun loginWithFacebook(verifyCodeInfo: VerifyCodeInfo): LoginReturnCode? =
        TorlaNixApiClientCoroutines.loginFacebookMember(
            LoginMainManager.getInstance().fbAccessToken, shopId, "AndroidApp", "Mobile", versionName,
            verifyCodeInfo.locationId, verifyCodeInfo.locationEmployeeId, verifyCodeInfo.linkClickedTime, verifyCodeInfo.appRefereeSourceTypeDef
        )?.body()
}
