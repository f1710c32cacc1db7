/*
 * Drives the phone-verification step of login: it works out which login flavour is active, runs
 * the matching repository check on a coroutine scope, and turns the server's return code into a
 * view action. verifyPhoneDialResult shows the loading view, calls resolveLoginType, then one
 * repository call and its handler, and hides the view in a finally block. The other handle methods
 * map return codes the same way, and a null result, null code or unlisted code does nothing. Every
 * coroutine is launched as a child of job, so cancelling job cancels them all.
 */
package app.login.checksum

import androidx.annotation.VisibleForTesting
import app.common.config.AppBehavior
import app.common.config.AppConfig
import app.shared.model.VerifyCodeInfo
import app.common.rx.CompositeDisposableHelper
import app.login.LoginFlowHandlerImpl
import app.login.checksum.type.LoginType
import app.login.helper.AfterLoginHelper
import app.login.manager.LoginFlowManager
import app.login.manager.LoginMainManager
import app.login.regist.RegistType
import app.shared.pref.LoginStatusPreference
import com.torlanix.data.model.login.LoginReturnCode
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The dispatcher defaults to Main, so view calls made inside launched coroutines run on the main
 * thread; tests can pass another dispatcher.
 */
class LoginChecksumPresenter(
    private val view: LoginChecksumView,
    private val compositeDisposableHelper: CompositeDisposableHelper,
    private val repo: LoginChecksumRepository,
    private var afterLoginHelper: AfterLoginHelper,
    private val loginMainManager: LoginMainManager,
    dispatcher: CoroutineDispatcher = Dispatchers.Main
) {

    val job = Job()
    val coroutineScope = CoroutineScope(dispatcher + job)

    /**
     * These are read from the repository once, when the presenter is built; needsChecksum reads
     * repo.countryCode again instead of using this field.
     */
    val countryCode = repo.countryCode
    val countryProfileId = repo.countryProfileId
    val cellPhone = repo.cellPhone

    var isBusy = false

    /**
     * Branch order decides ties. Facebook is checked first, then pre-member state, then
     * third-party, so a flow that is both pre-member and third-party resolves to Normal.
     */
    fun resolveLoginType(): LoginType {
        return when {
            LoginFlowManager.getInstance().isFacebookLogin() -> {
                LoginType.Facebook
            }
            // A null flowHandler gives false and falls through. The cast throws if the handler is
            // another type, and inside verifyPhoneDialResult that ends in the retry dialog.
            LoginFlowManager.getInstance().flowHandler?.let {
                (it as LoginFlowHandlerImpl).host.loginState.isPreMemberLogin()
            } ?: false -> {
                LoginType.Normal
            }
            LoginFlowManager.getInstance().isThirdPartyLogin() -> {
                LoginType.ThirdParty
            }
            else -> {
                // When no flavour matches, the view is told there is no verified number, yet
                // Normal is still returned, so a normal verification runs as well.
                view.noVerifiedNumber()
                LoginType.Normal
            }
        }
    }

    /**
     * verifyCodeInfo is passed on only for the Facebook and third-party checks; the normal check
     * does not use it.
     */
    fun verifyPhoneDialResult(verifyCodeInfo: VerifyCodeInfo?) {

        view.show()

        coroutineScope.launch {
            // Any exception from resolving the type, the repository call or the handler ends in
            // the retry dialog with the exception message.
            try {
                when (resolveLoginType()) {
                    LoginType.Normal -> {
                        val data = repo.verifyNormalPhoneDial()
                        handleNormalLoginCode(data)
                    }
                    LoginType.Facebook -> {
                        val data = repo.verifyFacebookPhoneDial(verifyCodeInfo)
                        handleFacebookRegistCode(data)
                    }
                    LoginType.ThirdParty -> {
                        val data = repo.verifyThirdPartyPhoneDial(verifyCodeInfo)
                        handleThirdPartyRegistCode(data)
                    }
                }
            } catch (ex: Exception) {
                // the failure is shown with a retry; the loading view is hidden below
                view.showLoginRetryDialog(ex.message)
            } finally {
                view.hide()
            }
        }
    }

    /**
     * Returns true for every behaviour except Tw and Px. For those two it returns false only when
     * the country code is "886", ignoring case; for example, Tw with "81" gives true.
     */
    fun needsChecksum(): Boolean {

        val behavior = AppBehavior.from(AppConfig.instance.getBehaviorName())

        // only Tw and Px builds check the country code
        if (behavior != AppBehavior.Tw && behavior != AppBehavior.Px) {
            return true
        }

        return !"886".equals(repo.countryCode, true)
    }

    /**
     * Nothing happens when data or its ReturnCode is null; only these five codes produce a view
     * call.
     */
    fun handleVerifyCode(data: LoginReturnCode?) {
        data?.ReturnCode?.let {
            when (it) {
                "API3061" -> view.onVerifySuccess()
                "API3062" -> view.showVCCodeRetry(data.Message)
                "API3063" -> view.showReRegisterDialog(data.Message)
                "API3064" -> view.showFailCellPhoneInBlackListDialog(data.Message)
                "API3069" -> view.showAssignLimitDialog(data.Message)
            }
        }
    }

    /**
     * The method is public only for tests and is meant to be private. Codes API3073 and API3074
     * both lead to the re-register dialog.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun handleNormalLoginCode(data: LoginReturnCode?) {
        data?.ReturnCode?.let {
            when (it) {
                "API3071" -> view.onVerifySuccess()
                "API3072" -> view.showLoginRetryDialog(data.Message)
                "API3073", "API3074" -> view.showReRegisterDialog(data.Message)
                "API3079" -> view.showAssignLimitDialog(data.Message)
            }
        }
    }

    /**
     * API3133 reports no verified number instead of showing a dialog.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun handleFacebookRegistCode(data: LoginReturnCode?) {
        data?.ReturnCode?.let {
            when (it) {
                "API3131" -> view.showRegist(RegistType.FacebookRegist)
                "API3132" -> view.showLoginRetryDialog(data.Message)
                "API3133" -> view.noVerifiedNumber()
                "API3134" -> view.showFacebookReRegisterDialog(data.Message)
                "API3139" -> view.showAssignLimitDialog(data.Message)
            }
        }
    }

    /**
     * Mirrors the Facebook handler: API3233 reports no verified number, and API3234 reuses the
     * Facebook re-register dialog.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun handleThirdPartyRegistCode(data: LoginReturnCode?) {
        data?.ReturnCode?.let {
            when (it) {
                "API3231" -> view.showRegist(RegistType.ThirdParty)
                "API3232" -> view.showLoginRetryDialog(data.Message)
                "API3233" -> view.noVerifiedNumber()
                "API3234" -> view.showFacebookReRegisterDialog(data.Message)
                "API3239" -> view.showAssignLimitDialog(data.Message)
            }
        }
    }

    /**
     * API3051 is an explicit no-op. With isNeedWarn, API3052 toggles the dial button off and on;
     * without it, the line-failure dialog is shown. For API3053 and API3059 the dialog appears
     * either way, and isNeedWarn first re-enables the button and restarts the dial.
     */
    fun handleNormalLoginCodeWithFlag(data: LoginReturnCode?, isNeedWarn: Boolean) {
        data?.ReturnCode?.let {
            when (it) {
                "API3051" -> Unit
                "API3052" -> {
                    if (isNeedWarn) {
                        view.disablePhoneDialButton()
                        view.enablePhoneDialButton()
                    } else {
                        view.showConnectToLineFailDialog(data.Message)
                    }
                }
                "API3053" -> {
                    if (isNeedWarn) {
                        view.enablePhoneDialButton()
                        view.startPhoneDial()
                    }
                    view.showReRegisterDialog(data.Message)
                }
                "API3059" -> {
                    if (isNeedWarn) {
                        view.enablePhoneDialButton()
                        view.startPhoneDial()
                    }
                    view.showAssignLimitDialog(data.Message)
                }
            }
        }
    }

    /**
     * On success the loading view is shown and not hidden here. The forgotten-code flag is saved
     * before onLoginSuccess, so it is already stored when that call runs.
     */
    fun handleFacebookLoginCode(data: LoginReturnCode?, verifyCodeInfo: VerifyCodeInfo?) {
        data?.ReturnCode?.let {
            when (it) {
                "API3121" -> {
                    view.show()
                    if (afterLoginHelper.isVerifyCodeForgotten) {
                        LoginStatusPreference().setVerifyCodeForgotten(true)
                    }
                    afterLoginHelper.onLoginSuccess(RegistType.FacebookRegist, verifyCodeInfo)
                }
                "API3122" -> view.showVCCodeRetry(data.Message)
                "API3123" -> view.noVerifiedNumber()
                "API3124" -> view.showNotListedInGuestRegistDialog(data.Message)
                "API3129" -> view.showAssignLimitDialog(data.Message)
            }
        }
    }

    /**
     * Unlike the other handlers, this one switches on data?.ReturnCode directly. Null data matches
     * no branch, which is why Message is read with a safe call.
     */
    fun handleThirdPartyLoginCode(data: LoginReturnCode?, verifyCodeInfo: VerifyCodeInfo?) {
        when (data?.ReturnCode) {
            "API3221" -> {
                view.show()
                if (afterLoginHelper.isVerifyCodeForgotten) {
                    LoginStatusPreference().setVerifyCodeForgotten(true)
                }
                afterLoginHelper.onLoginSuccess(RegistType.ThirdParty, verifyCodeInfo)
            }
            "API3222" -> {
                view.showVCCodeRetry(data?.Message)
            }
            "API3223" -> {
                view.noVerifiedNumber()
            }
            "API3224" -> {
                view.showNotListedInGuestRegistDialog(data?.Message)
            }
            "API3229" -> {
                view.showAssignLimitDialog(data?.Message)
            }
        }
    }

}
