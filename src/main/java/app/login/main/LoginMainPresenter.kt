/*
 * Presents the login page. It loads the page's setup data, then drives registration, phone login,
 * Facebook login and third-party login by sending requests through TorlaNixApiClient and choosing
 * the view's next screen from each reply's return code. Rx requests are added to
 * compositeDisposableHelper, while the two follow-up logins run as coroutines on a scope that
 * cancelRequests and destroy cancel. Every register and login request shows progress before it is
 * sent and hides it in doOnNext, before the callback reads the reply. The third-party flow depends
 * on thirdPartyAuthUrl, which ThirdPartyAuthInfoCallback sets after loadLoginPageData, and on the
 * token held in LoginMainManager.
 */
package app.login.main

import com.torlanix.data.model.login.LoginReturnCode
import com.torlanix.data.model.login.LoginThirdPartyReturnCode
import com.torlanix.retrofit.TorlaNixApiClient
import app.common.config.AppConfig
import app.base.common.LoginType
import app.base.common.model.ShopFunType
import app.shared.model.VerifyCodeInfo
import app.common.rx.CompositeDisposableHelper
import app.login.LoginListenerImpl
import app.login.checksum.verify.VerifyType
import app.login.helper.AfterLoginHelper
import app.login.manager.LoginFlowManager
import app.login.manager.LoginMainManager
import app.login.model.LoginVerifyType
import app.login.phone.PhoneNumberInputPresenter
import app.subscriber.SubscriberFactory
import app.utils.common.Misc
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * The callback classes in this package reach view, repo, the phone input presenter and
 * compositeDisposableHelper through these public properties; dispatcher defaults to
 * Dispatchers.Main, so coroutines launched here start on the main thread unless another dispatcher
 * is passed in.
 */
class LoginMainPresenter constructor(
        val compositeDisposableHelper: CompositeDisposableHelper,
        val repo: LoginRepository,
        val phoneNumberInputPresenter: PhoneNumberInputPresenter,
        val view: LoginMainPresenterContract.View,
        val afterLoginHelper: AfterLoginHelper,
        private val dispatcher: CoroutineDispatcher = Dispatchers.Main
) : LoginMainPresenterContract.Presenter {

    /**
     * With a SupervisorJob, one failed child coroutine does not cancel the scope, so later logins
     * can still launch; once the job is cancelled, every coroutine started here stops and new
     * launches do not run.
     */
    private val job: Job = SupervisorJob()
    private val coroutineScope: CoroutineScope = CoroutineScope(dispatcher + job)
    /**
     * Stays null until ThirdPartyAuthInfoCallback receives a matching reply; while it is null,
     * loginWithThirdParty without a token opens nothing, and the redirect dialog receives null.
     */
    var thirdPartyAuthUrl: String? = null

    override fun loadLoginPageData() {
        val shopId = this.repo.shopId

        // The VIP setting callback is passed without this presenter, unlike the other two
        // callbacks below.
        val vipMemberItemDisposable = TorlaNixApiClient.getVIPMemberItemForRegistrationSetting(shopId)
                .subscribeWith(SubscriberFactory.create(VipMemberSettingCallback))
        this.compositeDisposableHelper.add(vipMemberItemDisposable)

        // Auth info is requested only when the shop has LocationMember active, so the third-party
        // button can appear only then.
        if (AppConfig.instance.isShopFunctionActive(ShopFunType.LocationMember)) {
            val thirdPartyAuthInfoDisposable = TorlaNixApiClient.getShopThirdpartyAuthInfo(shopId, "Mobile")
                    .subscribeWith(SubscriberFactory.create(ThirdPartyAuthInfoCallback(this)))
            this.compositeDisposableHelper.add(thirdPartyAuthInfoDisposable)
        }

        // The three requests are subscribed independently, with no order among their replies, and
        // none of them shows progress.
        val disposable = TorlaNixApiClient.getLayoutTemplateData(shopId, "SpLoginAdMobile__")
                .subscribeWith(SubscriberFactory.create(LoginAdLayoutCallback(this)))
        this.compositeDisposableHelper.add(disposable)
    }

    override fun registerNewMember() {
        view.showProgress()
        // LoginMainManager is reset before each registration, just as reset() does after a failed
        // one.
        LoginMainManager.getInstance().reset()
        val cellphone = this.phoneNumberInputPresenter.getCellPhone()
        val countryCode = this.phoneNumberInputPresenter.getCountryCode()
        val countryId: Int = this.phoneNumberInputPresenter.getCountryId()
        val shopId = this.repo.shopId

        // A reply whose code is not listed below leaves the screen unchanged, with progress
        // already hidden.
        val disposable = TorlaNixApiClient.createTorlaNixMemberRegisterRequest(countryCode, countryId, cellphone, shopId)
                .doOnNext {
                    // hideProgress runs in doOnNext, after the response arrives. Each flow calls
                    // showProgress before requesting and hideProgress once a reply is in.
                    this.view.hideProgress()
                }
                .subscribeWith(SubscriberFactory.create { loginReturnCode: LoginReturnCode ->
                    when (loginReturnCode.ReturnCode) {
                        "API3031" -> {
                            // Setting the SMS-limit flag here pairs with
                            // CellPhoneRegisterCallback, which clears it only when
                            // keepRegisterSmsLimit is off.
                            Misc.careRegisterSmsLimit = true
                            // The last, unnamed argument is false; the API3034 call below differs
                            // from this one only in needVerifyFirst being true.
                            view.goToVerifyPhone(
                                    countryCode,
                                    countryId,
                                    cellphone,
                                    VerifyType.Register,
                                    forgotPassword = false,
                                    needVerifyFirst = false,
                                    catchAccount = "",
                                    false
                            )
                        }
                        "API3032" -> {
                            // This reply's message appears at the phone input rather than in a
                            // dialog; API3033 instead alerts and resets the page.
                            phoneNumberInputPresenter.showErrorMessage(loginReturnCode.Message)
                        }
                        "API3033" ->
                            view.showAlertAndReset(loginReturnCode.Message)

                        "API3034" ->
                            view.goToVerifyPhone(
                                    countryCode,
                                    countryId,
                                    cellphone,
                                    VerifyType.Register,
                                    forgotPassword = false,
                                    needVerifyFirst = true,
                                    catchAccount = "",
                                    false
                            )

                        "API3039" ->
                            view.showAlert(loginReturnCode.Message)
                    }
                })
        this.compositeDisposableHelper.add(disposable)
    }

    override fun loginWithFacebook(token: String, verifyCodeInfo: VerifyCodeInfo) {
        view.showProgress()
        val shopId = this.repo.shopId

        // The Facebook register status chooses among three paths: log in with the account, verify
        // by cellphone, or register.
        val disposable = TorlaNixApiClient.getFacebookMemberRegisterStatus(token, shopId)
                .doOnNext {
                    this.view.hideProgress()
                }
                .subscribeWith(SubscriberFactory.create { response: LoginReturnCode ->
                    when (response.ReturnCode) {
                        "API3101" -> {
                            // account login
                            view.hideProgress()

                            // Runs on this presenter's scope, so cancelRequests stops it. A
                            // failed request shows its message.
                            coroutineScope.launch {
                                try {
                                    // A null result, or a code other than the two checked below,
                                    // ends the coroutine with no visible change.
                                    val data = repo.loginWithFacebook(verifyCodeInfo)
                                    // Only API3141 counts as success; handleLoginSuccess receives
                                    // the same verifyCodeInfo that the caller passed in, and the
                                    // early return skips the API3149 check.
                                    if ("API3141" == data?.ReturnCode) {
                                        // success
                                        afterLoginHelper.handleLoginSuccess(LoginVerifyType.FacebookLogin, verifyCodeInfo)
                                        return@launch
                                    }

                                    if ("API3149" == data?.ReturnCode) {
                                        view.hideProgress()
                                        view.showAlert(data.Message)
                                    }
                                } catch (ex: Exception) {
                                    // Any exception from the repository or from the success
                                    // handler lands here, and a null message becomes an empty
                                    // alert text.
                                    view.hideProgress()
                                    view.showAlert(ex.message ?: "")
                                }
                            }
                        }
                        "API3102" -> {
                            // cellphone login
                            view.goToVerifyType(VerifyType.CellPhoneVerify)
                        }
                        "API3103" -> {
                            // register
                            Misc.careRegisterSmsLimit = true
                            // The register and cellphone replies only switch the verify type; no
                            // request is sent and no progress is shown here.
                            view.goToVerifyType(VerifyType.Register)
                        }
                        "API3109" -> {
                            view.showAlert(response.Message)
                        }
                    }
                })
        this.compositeDisposableHelper.add(disposable)
    }

    override fun loginWithThirdParty(verifyCodeInfo: VerifyCodeInfo) {
        // Tracking and the login type are set before the token check, so they run even when the
        // flow only opens the auth URL.
        this.view.trackMemberLogin()
        val loginListener = LoginFlowManager.getInstance().loginListener
        if (loginListener != null) {
            (loginListener as LoginListenerImpl).loginModule.loginTracker.setLoginType(LoginType.ThirdParty)
        }
        val token = LoginMainManager.getInstance().accessToken

        // With no token stored, the auth URL is opened instead of sending a request; if
        // thirdPartyAuthUrl is still null, nothing happens.
        if (token.isEmpty()) {
            thirdPartyAuthUrl?.let { view.openUrl(it) }
        } else {
            view.showProgress()

            val shopId: Int = this.repo.shopId
            val versionName: String = this.repo.versionName

            val disposable = TorlaNixApiClient.getThirdpartyMemberRegisterStatusWithToken(shopId, token, "AndroidApp", "Mobile", versionName)
                    .doOnNext {
                        this.view.hideProgress()
                    }
                    .subscribeWith(SubscriberFactory.create { response: LoginThirdPartyReturnCode ->
                        when (response.returnCode) {
                            "API3241" -> {
                                // API3241 and API3242 act only when data is present; without data
                                // the reply is dropped once progress is hidden.
                                val data = response.data
                                data?.let {
                                    view.hideProgress()
                                    coroutineScope.launch {
                                        // thirdPartyLoginCoroutine receives the token from the
                                        // reply data, not the one that was sent, and runs on this
                                        // presenter's scope.
                                        thirdPartyLoginCoroutine(this@LoginMainPresenter, data.token, verifyCodeInfo)
                                    }
                                }
                            }
                            "API3242" -> {
                                val data = response.data
                                data?.let {
                                    Misc.careRegisterSmsLimit = true
                                    view.goToPhoneVerify(data.token)
                                }
                            }
                            "API3243" -> {
                                // Clearing the stored token below means the next
                                // loginWithThirdParty call opens the auth page again instead of
                                // resending this token.
                                view.showRedirectDialog(response.message, thirdPartyAuthUrl)
                                LoginMainManager.getInstance().accessToken = ""
                            }
                            "API3249" -> {
                                view.showAlert(response.message)
                            }
                        }
                    })
            this.compositeDisposableHelper.add(disposable)
        }
    }

    override fun cancelRequests() {
        // Only coroutines on this scope stop here; the Rx disposables stay in
        // compositeDisposableHelper.
        this.job.cancel()
    }

    /**
     * Goes straight to the country phone page with the entered values; no request is sent and the
     * number is not validated.
     */
    override fun verifyCellPhone() {
        val phoneNumber = this.phoneNumberInputPresenter.getCellPhone()
        val countryId = this.phoneNumberInputPresenter.getCountryId()
        val countryCode = this.phoneNumberInputPresenter.getCountryCode()
        view.goToCountryPhone(countryCode, countryId, phoneNumber)
    }

    override fun selectCountry() {
        // The listener is set before validate() below, so it is in place when a number is
        // confirmed; the status request runs only from inside this callback.
        this.phoneNumberInputPresenter.setOnPhoneNumberConfirmedListener { countryProfile, cellphone ->
            view.onRegisterClick()

            val loginListener = LoginFlowManager.getInstance().loginListener
            if (loginListener != null) {
                (loginListener as LoginListenerImpl).loginModule.loginTracker.setLoginType(LoginType.Torlanix)
            }

            view.showProgress()

            val countryCode = countryProfile.countryCode
            // The status request takes the country id as a string, while CellPhoneRegisterCallback
            // keeps the whole countryProfile so it can pass the Int id on.
            val countryId = countryProfile.id.toString()
            val shopId = this.repo.shopId
            val disposable =
                    TorlaNixApiClient.getTorlaNixMemberRegisterStatus(shopId, countryCode, countryId, cellphone)
                            .doOnNext(HideLoadingConsumer(this))
                            .subscribeWith(SubscriberFactory.create(CellPhoneRegisterCallback(this, countryProfile, cellphone)))
            this.compositeDisposableHelper.add(disposable)
        }
        this.phoneNumberInputPresenter.validate()
    }

    /** The login page opens: its data loads. */
    override fun start() = loadLoginPageData()

    /** The phone login button: the number entered is checked, then its register status. */
    override fun loginWithPhone() = selectCountry()

    /** The member confirmed the register-status message of a number not registered yet: it is registered. */
    override fun proceed() = registerNewMember()

    /** After a failed registration the tokens are forgotten and the phone field lets go. */
    override fun reset() {
        LoginMainManager.getInstance().reset()
        view.clearPhoneInput()
    }

    /**
     * Destroying the presenter cancels its coroutines through cancelRequests.
     */
    override fun destroy() = cancelRequests()
}
