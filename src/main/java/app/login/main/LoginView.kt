/*
 * Contract that a login screen offers its presenter logic: navigation to verification and phone
 * fragments, the banner and the third-party button, progress and dialogs, tracking hooks, token
 * clearing and teardown.
 */
package app.login.main

import app.login.checksum.verify.VerifyType
import com.torlanix.data.model.layout.LayoutTemplateData
import com.torlanix.data.model.login.ThirdPartyAuthInfoRoot
import com.torlanix.module.login.models.ThirdPartyLoginEvent

interface LoginView {
    /**
     * 第三方登入
     */
    fun onThirdPartyLoginEvent(event: ThirdPartyLoginEvent)

    fun goToVerifyType(verifyType: VerifyType)
    fun goToCountryPhone(countryCode: String, countryCodeProfileId: Int, phoneNumber: String)
    fun goToVerifyPhone(
        countryCode: String,
        countryCodeProfileId: Int,
        phoneNumber: String,
        verifyType: VerifyType,
        showThirdPartyLogin: Boolean,
        showThirdPartyLogout: Boolean,
        token: String,
        isMigrationPhoneNumber: Boolean
    )

    fun onDestroy()

    fun showBanner(data: LayoutTemplateData)
    fun showThirdPartyButton(authInfoRoot: ThirdPartyAuthInfoRoot)
    fun goToPhoneVerify(token: String)
    /**
     * url may be null, in which case the dialog only informs the user and opens nothing.
     */
    fun showRedirectDialog(message: String, url: String?)

    fun clearTokens()

    fun trackFbLoginTime()
    fun trackMemberLogin()

    fun onRegisterClick()

    fun showProgress()

    fun hideProgress()

    fun showMessageDialog(message: String)

    fun showAlert(message: String)
    /**
     * Unlike showAlert, the implementation must reset the login flow once the user dismisses the
     * alert.
     */
    fun showAlertAndReset(message: String)

    fun clearPhoneInput()

    fun openUrl(url: String)
}
