package app.login.main

import android.content.DialogInterface
import app.shared.model.VerifyCodeInfo
import app.common.config.AppConfig
import app.login.checksum.verify.VerifyType
import app.login.manager.LoginMainManager
import app.login.model.LoginVerifyType
import app.retrofit.TorlaNixApiClientCoroutines
import com.torlanix.data.model.login.LoginReturnCode
import com.torlanix.data.model.memberzone.RegistrationSettingMember
import core.app.transform.ResultTransformer
import io.reactivex.functions.Consumer

/** Keeps the shop's registration setting (its opt-in default goes with a registration). */
object VipMemberSettingCallback : (RegistrationSettingMember) -> Unit {
    /**
     * Overwrites the shared setting on every load, so the latest answer wins.
     */
    override fun invoke(setting: RegistrationSettingMember) {
        LoginMainManager.getInstance().registrationSetting = setting
    }
}

/** The reset-password request has its answer: the progress goes. */
class ResetPasswordLoadingConsumer(private val presenter: LoginMainPresenter) : Consumer<LoginReturnCode> {
    override fun accept(response: LoginReturnCode) {
        // Hides the progress on every answer, whatever its ReturnCode.
        presenter.view.hideProgress()
    }
}

/** Routes the reset-password request's answer: a code was sent, so the phone is verified next. */
class ResetPasswordCallback(
    private val presenter: LoginMainPresenter,
    private val countryCode: String,
    private val countryId: Int,
    private val cellphone: String
) : (LoginReturnCode) -> Unit {
    override fun invoke(response: LoginReturnCode) {
        if (ResultTransformer.SUCCESS == response.ReturnCode) {
            // Reset-password route: forgotPassword true, needVerifyFirst false, catchAccount
            // empty, and the last argument false.
            presenter.view.goToVerifyPhone(countryCode, countryId, cellphone, VerifyType.ResetPassword,
                forgotPassword = true, needVerifyFirst = false, catchAccount = "", false)
        } else {
            // Any other ReturnCode shows the server's message as it is.
            presenter.view.showAlert(response.Message)
        }
    }
}

/** Logs in the member of a third-party session token; failures show the server's message. */
suspend fun thirdPartyLoginCoroutine(presenter: LoginMainPresenter, token: String, verifyCodeInfo: VerifyCodeInfo) {
    val repo = presenter.repo
    try {
        // A call without a body ends here without an alert or a login.
        val data = TorlaNixApiClientCoroutines.loginThirdpartyMember(token, repo.shopId, "AndroidApp", "Mobile", repo.versionName,
            verifyCodeInfo.locationId, verifyCodeInfo.locationEmployeeId, verifyCodeInfo.linkClickedTime, verifyCodeInfo.appRefereeSourceTypeDef)?.body() ?: return
        if (ResultTransformer.SUCCESS == data.ReturnCode) {
            // Counts as an existing member's login, not a registration.
            presenter.afterLoginHelper.handleLoginSuccess(LoginVerifyType.ThirdPartyLogin, verifyCodeInfo)
        } else {
            presenter.view.showAlert(data.Message)
        }
    } catch (ex: Exception) {
        // as the Facebook login: a failed request shows its message
        presenter.view.showAlert(ex.message ?: "")
    }
}

/** The Facebook login's outcome: its token goes on to the server, an error shows the login-failed dialog. */
class FbLoginCallback(private val presenter: LoginPresenter) {
    /**
     * The referral sent along with the token is presenter.authConfig.
     */
    fun onSuccess(token: String) = presenter.loginFlow.loginWithFacebook(token, presenter.authConfig)

    /**
     * A null SDK message becomes empty, so the dialog still shows.
     */
    fun onError(message: String?) = LoginPresenter.showErrorDialog(presenter, message ?: "")
}

/** "Learn more" on the login-failed dialog: the shop's help page. */
class LearnMoreClickListener(private val presenter: LoginPresenter) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // The web host is read on each click, so the current host is used.
        presenter.openUrl("https://" + AppConfig.instance.webHost + "/V2/FAQ")
    }
}
