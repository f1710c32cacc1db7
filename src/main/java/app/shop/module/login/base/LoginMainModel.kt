package app.shop.module.login.base

import androidx.fragment.app.FragmentActivity
import app.common.rx.CompositeDisposableHelper
import app.common.config.AppConfig
import app.login.helper.AfterLoginHelper
import app.login.model.LoginVerifyType
import app.login.regist.RegistType
import app.shared.model.VerifyCodeInfo
import app.shared.pref.LoginStatusPreference
import app.shop.module.login.LoginActivity

/**
 * After a login of the shop's member on the login page: the login record is written (the app's
 * one login state, see [util.AppInstallUtils.isLoggedIn]) and the login page finishes.
 */
class LoginMainModel(
    private val activity: FragmentActivity,
    val shopId: Int,
    val compositeDisposableHelper: CompositeDisposableHelper
) : AfterLoginHelper {
    /**
     * Set by VerifyPhoneFragment when the member asks for the code again.
     */
    override var isVerifyCodeForgotten = false

    override fun handleLoginSuccess(type: LoginVerifyType, verifyCodeInfo: VerifyCodeInfo?) = loggedIn()

    override fun onLoginSuccess(type: RegistType, verifyCodeInfo: VerifyCodeInfo?) = loggedIn()

    /**
     * Both success paths end here. The app version is written first; only a LoginActivity host is
     * finished, and any other host just gets the version recorded.
     */
    private fun loggedIn() {
        LoginStatusPreference().setLoginAppVersion(AppConfig.instance.versionName)
        (activity as? LoginActivity)?.onLoggedIn()
    }
}
