/*
 * Runs the login screen. Its construction wires the views to click listeners, builds a
 * LoginMainPresenter that shares one CompositeDisposableHelper with the phone controller and the
 * model, and then starts that flow. The flow calls back through the View contract to show
 * progress, dialogs, the banner and the third-party button, or to push verification fragments
 * through NavigateManager. Clicks go through LoginClickListener and dialog buttons through
 * LoginDialogListener, each keyed by an integer constant. A login start resets the GA timer, and
 * trackFbLoginTime later reads that elapsed time, sends it and closes the host fragment.
 */
package app.login.main

import android.content.DialogInterface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.shop.R as AppR
import app.shop.core.censor.CensorHelper
import app.common.config.AppConfig
import app.base.common.LoginType
import app.shared.model.VerifyCodeInfo
import app.shop.core.dialog.question.QuestionDialog
import app.shop.core.facebook.FbComponent
import app.shop.core.facebook.FbLoginHelper
import app.shop.core.facebook.FbLoginPendingAction
import app.shop.core.facebook.FbLoginResultCallback
import app.core.IdManager
import app.common.rx.CompositeDisposableHelper
import app.ui.ImageLoader
import app.ui.util.UiHelper
import app.shop.module.login.LoginFlowListenerImpl
import app.shop.module.login.LoginImageLoaderProvider
import app.shop.module.login.LoginNavigateListener
import app.shop.module.login.LoginUrlListener
import app.shop.module.login.R
import app.shop.module.login.base.LoginMainModel
import app.shop.module.login.cellphone.LoginWithPhoneFragment
import app.shop.module.login.manager.GaManager
import app.shop.module.login.manager.ImageLoaderManager
import app.login.manager.LoginFlowManager
import app.shop.module.login.manager.NavigateManager
import app.shop.module.login.manager.ProgressBarManager
import app.shop.module.login.manager.UrlManager
import app.shop.module.login.mode.button.FbLoginMode
import app.shop.module.login.mode.button.PhoneLoginMode
import app.shop.module.login.mode.button.ThirdPartyLoginMode
import app.shop.module.login.phone.LoginController
import app.shop.module.login.phone.PhoneInputModel
import app.shop.module.login.phone.PhoneNumberInput
import app.shop.module.login.phone.PhoneNumberInputView
import app.shop.module.login.thirdparty.LoginThirdPartyPhoneVerifyFragment
import app.shop.module.login.verification.LoginVerifyFragment
import app.shop.module.login.verifyphone.fragment.VerifyPhoneFragmentFactory
import app.login.checksum.verify.VerifyType
import app.shop.module.ui.R as UiR
import analytics.ecommerce.Analytics
import app.shop.web.UrlHelper
import com.facebook.login.LoginManager
import com.torlanix.data.model.layout.LayoutTemplateData
import com.torlanix.data.model.login.ThirdPartyAuthInfoRoot
import com.torlanix.module.login.models.ThirdPartyLoginEvent
import com.torlanix.module.login.ui.LinkTextView
import com.torlanix.module.login.ui.LoginAppButton
import com.torlanix.module.login.ui.LoginFBBtn
import com.torlanix.module.login.ui.LoginScrollView
import org.greenrobot.eventbus.EventBus

class LoginPresenter(
    siteId: Int,
    versionName: String,
    view: View,
    private val mHostFragment: Fragment,
    private val mHostActivity: FragmentActivity,
    private val mGaManager: GaManager,
    private val mImageLoaderManager: ImageLoaderManager,
    private val progressBarManager: ProgressBarManager,
    private val mIdManager: IdManager,
    private val mFbComponent: FbComponent,
    private val mNavigateManager: NavigateManager
) : LoginMainPresenterContract.View {
    /**
     * One holder is passed to LoginController, LoginMainPresenter and LoginMainModel, and
     * clearTokens clears its compositeDisposable, so that call reaches subscriptions added through
     * any of the three.
     */
    private val thirdPartyStore = CompositeDisposableHelper()
    /**
     * This one controller instance is shared by the flow and by PhoneNumberInputView below, and
     * init links it back to that input with setPhoneNumberInput.
     */
    private val loginController = PhoneInputModel(siteId).let {
        LoginController(thirdPartyStore, it)
    }
    /**
     * The flow receives this presenter as its view before the properties below are assigned, which
     * is why start() is only called at the end of init, once every field exists.
     */
    internal val loginFlow: LoginFlow = LoginMainPresenter(
        thirdPartyStore,
        LoginRepository(siteId, versionName),
        loginController,
        this,
        LoginMainModel(mHostActivity, siteId, thirdPartyStore)
    )
    private val mContext = view.context
    /**
     * Loaded once per presenter and reused by both third-party login entry points: the event
     * callback and the third-party button.
     */
    internal val authConfig = VerifyCodeInfo(mContext).load()
    private val thirdPartyLoginButton: LoginAppButton =
        view.findViewById(R.id.id_btn_thirdparty_login)
    private val mImageView = view.findViewById<ImageView>(R.id.id_login_img)
    private val loginButton: LoginAppButton = view.findViewById(R.id.id_btn_login)
    private val antiFraudText: TextView = view.findViewById(R.id.login_anti_fraud)
    /**
     * The raw input view is wrapped together with the shared controller, so the presenter only
     * handles the PhoneNumberInput interface from here on.
     */
    private val phoneNumberInput: PhoneNumberInput = view.findViewById<View>(R.id.id_phone_number_input).let {
        PhoneNumberInputView(loginController, it)
    }

    /**
     * Runs after all property initializers above, so every view and the controller already exist
     * when the listeners are attached.
     */
    init {
        val fbLogin: LoginFBBtn = view.findViewById(R.id.id_btn_fb_login)
        val linkTipView: LinkTextView = view.findViewById(R.id.id_login_main_link_tip)
        linkTipView.setMemberRightListener(LoginClickListener(LoginClickListener.MEMBER_RIGHT, this))
        linkTipView.setPrivacyListener(LoginClickListener(LoginClickListener.PRIVACY, this))
        fbLogin.setLoginAppMode(FbLoginMode(mContext))
        fbLogin.setOnClickListener(LoginClickListener(LoginClickListener.FB, this))
        loginButton.setLoginAppMode(PhoneLoginMode(mContext))
        loginButton.setOnClickListener(LoginClickListener(LoginClickListener.PHONE, this))
        val scrollView: LoginScrollView = view.findViewById(R.id.login_scrollview)
        // Any scroll, in any direction or amount, drops focus from the phone field.
        scrollView.setOnScrollListener(object : LoginScrollView.OnScrollListener {
            override fun onScrollChanged(x: Int, y: Int, oldx: Int, oldy: Int) {
                phoneNumberInput.clearFocus()
            }
        })
        // The head string is coloured red over its whole length and the content string is appended
        // after it. Because the span is exclusive at both ends, the appended text keeps the
        // default colour. With a 4-character head, only characters 0 to 3 turn red.
        if (AppConfig.isAntiFraudEnabled) {
            val headText = mContext.getString(R.string.anti_fraud_head)
            val construct = SpannableString(headText)
            val colorRed = mContext.resources.getColor(R.color.cms_color_regularRed, null)
            val colorSpan = ForegroundColorSpan(colorRed)
            construct.setSpan(colorSpan, 0, construct.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            antiFraudText.text = construct
            antiFraudText.append(mContext.getString(R.string.anti_fraud_content))
        }
        // The controller must know its input before start(), because anything start() triggers may
        // already read or update the phone field.
        loginController.setPhoneNumberInput(phoneNumberInput)
        loginFlow.start()
    }

    override fun hideProgress() = progressBarManager.hide()

    override fun clearPhoneInput() {
        phoneNumberInput.clearFocus()
    }

    override fun showProgress() = progressBarManager.show()

    /**
     * The event is broadcast on the default EventBus first, and then the same third-party login as
     * the button's is started with the cached authConfig.
     */
    override fun onThirdPartyLoginEvent(event: ThirdPartyLoginEvent) {
        UiHelper.logCallerLocation(" ---> onEventMainThread ThirdPartyLogin: " + LoginPresenter::class.java.name)
        EventBus.getDefault().post(event)
        loginFlow.loginWithThirdParty(authConfig)
    }

    /**
     * The button label comes from the server data in authInfoRoot, the button stays hidden until
     * this is called, and each click logs an analytics start before it begins the third-party
     * login.
     */
    override fun showThirdPartyButton(authInfoRoot: ThirdPartyAuthInfoRoot) {
        thirdPartyLoginButton.setLoginAppMode(
            ThirdPartyLoginMode(mContext, authInfoRoot.data.thirdPartyBtnContent)
        )
        thirdPartyLoginButton.visibility = View.VISIBLE
        thirdPartyLoginButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                Analytics.logLoginEvent(
                    mContext.getString(R.string.fa_login_method_shop_account),
                    mContext.getString(R.string.fa_login_status_start),
                    null
                )
                loginFlow.loginWithThirdParty(authConfig)
            }
        })
    }

    /**
     * The token travels only in the fragment arguments under this fixed key, so the receiving
     * fragment must read that exact key.
     */
    override fun goToPhoneVerify(token: String) = mNavigateManager.navigateTo(LoginThirdPartyPhoneVerifyFragment().apply {
        arguments = Bundle().apply {
            putString("com.torlanix.login.fragments.loginthirdpartyphoneverify.token", token)
        }
    }, null)

    /**
     * Restarting the GA timer here makes the elapsed time that trackFbLoginTime later reads count
     * from this member-login click.
     */
    override fun trackMemberLogin() {
        mGaManager.clearTime()
        mGaManager.startTime()
        mGaManager.sendEvent(
            mContext.getString(R.string.ga_event_category_ui_action),
            mContext.getString(R.string.ga_event_action_btn),
            mContext.getString(R.string.login_thirdparty_member_login)
        )
    }

    /**
     * Pure pass-through: every argument goes unchanged to VerifyPhoneFragmentFactory, and the
     * fragment it builds is pushed without extra arguments.
     */
    override fun goToVerifyPhone(
        countryCode: String,
        countryCodeProfileId: Int,
        phoneNumber: String,
        verifyType: VerifyType,
        showThirdPartyLogin: Boolean,
        showThirdPartyLogout: Boolean,
        token: String,
        isMigrationPhoneNumber: Boolean
    ) = mNavigateManager.navigateTo(
        VerifyPhoneFragmentFactory.create(
            countryCode,
            countryCodeProfileId,
            phoneNumber,
            verifyType,
            showThirdPartyLogin,
            showThirdPartyLogout,
            token,
            isMigrationPhoneNumber
        ),
        null
    )

    /**
     * Proceed hands control back to loginFlow.proceed(), while cancel only hides the progress bar,
     * so the flow receives no call when the user cancels.
     */
    override fun showMessageDialog(message: String) {
        UiHelper.showConfirmDialog(
            mContext,
            "",
            message,
            LoginDialogListener(LoginDialogListener.PROCEED, this),
            LoginDialogListener(LoginDialogListener.CANCEL, this)
        )
    }

    /**
     * The three argument keys must match what LoginWithPhoneFragment reads to prefill the country
     * and number.
     */
    override fun goToCountryPhone(countryCode: String, countryCodeProfileId: Int, phoneNumber: String) =
        mNavigateManager.navigateTo(LoginWithPhoneFragment().apply {
            arguments = Bundle().apply {
                putString("loginCountryCode", countryCode)
                putInt("loginCountryProfileId", countryCodeProfileId)
                putString("loginCellPhone", phoneNumber)
            }
        }, null)

    override fun showBanner(data: LayoutTemplateData) {
        if (CensorHelper.getInstance().isCensored()) {
            mImageView.visibility = View.GONE
        } else {
            val url = UrlHelper.format("https:" + data.picturePath.fullUrl)
            val provider = mImageLoaderManager.provider
            if (provider != null) {
                ImageLoader.getInstance((provider as LoginImageLoaderProvider).context).load(url, mImageView)
            }
            mImageView.visibility = View.VISIBLE
            mImageView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val listener = mNavigateManager.listener
                    if (listener != null) {
                        val activity = (listener as LoginNavigateListener).activity
                        // The click does nothing if no navigate listener is registered at click
                        // time; the listener is looked up on each click, not captured here.
                        activity.navigator.openBanner(activity, activity.bannerTarget, data)
                    }
                }
            })
        }
        phoneNumberInput.updateLayout()
    }

    /**
     * Restarts the GA timer before it logs the register button and a phone login start to
     * analytics.
     */
    override fun onRegisterClick() {
        mGaManager.clearTime()
        mGaManager.startTime()
        mGaManager.sendEvent(
            mContext.getString(R.string.ga_event_category_login_reg),
            mContext.getString(R.string.ga_event_action_btn),
            mContext.getString(R.string.ga_label_login_register)
        )
        Analytics.logLoginEvent(
            mContext.getString(R.string.fa_login_method_phone),
            mContext.getString(R.string.fa_login_status_start),
            null
        )
    }

    /**
     * Facebook is checked before third-party, so if both flags are set, only the Facebook timing
     * is sent. If neither is set, no event is sent, but the host fragment is still closed in every
     * case.
     */
    override fun trackFbLoginTime() {
        UiHelper.logCallerLocation(" ---> onEventMainThread: " + LoginPresenter::class.java.name)
        val time = mGaManager.getElapsedTime()
        when {
            LoginFlowManager.getInstance().isFacebookLogin() -> {
                mGaManager.sendTimingEvent(
                    mContext.getString(R.string.ga_event_category_login_reg),
                    mContext.getString(R.string.ga_event_action_login_time),
                    mContext.getString(R.string.ga_label_fb_login_time),
                    time
                )
                Analytics.logLoginEvent(
                    mContext.getString(R.string.fa_login_method_facebook),
                    mContext.getString(R.string.fa_login_status_finish),
                    time
                )
            }
            LoginFlowManager.getInstance().isThirdPartyLogin() -> {
                mGaManager.sendTimingEvent(
                    mContext.getString(R.string.ga_event_category_login_reg),
                    mContext.getString(R.string.ga_event_action_login_time),
                    mContext.getString(R.string.ga_login_thirdparty_login_time_page),
                    time
                )
                // Unlike the Facebook branch, the analytics event here passes null as the time,
                // while GA still gets the elapsed time.
                Analytics.logLoginEvent(
                    mContext.getString(R.string.fa_login_method_shop_account),
                    mContext.getString(R.string.fa_login_status_finish),
                    null
                )
            }
            else -> {
            }
        }
        mNavigateManager.close(mHostFragment)
    }

    /**
     * All teardown is delegated to the flow; this presenter releases nothing else itself.
     */
    override fun onDestroy() = loginFlow.destroy()

    /**
     * The dialog is always dismissed, and the URL is opened only when one was given, so a null url
     * makes this a plain notice.
     */
    override fun showRedirectDialog(message: String, url: String?) {
        UiHelper.showSimpleDialog(
            mContext,
            message,
            DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
                if (url != null) openUrl(url)
            }
        )
    }

    /**
     * Uses the shared stateless dismiss listener, so the flow is not told about the tap; compare
     * showAlertAndReset below.
     */
    override fun showAlert(message: String) {
        UiHelper.showAlertDialog(
            mContext,
            "",
            message,
            DismissDialogListener,
            null
        )
    }

    /**
     * The flow is reset only after the user taps, not when the alert appears.
     */
    override fun showAlertAndReset(message: String) {
        UiHelper.showAlertDialog(
            mContext,
            "",
            message,
            DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
                loginFlow.reset()
            },
            null
        )
    }

    /**
     * If no listener is registered with UrlManager, the URL is silently dropped.
     */
    override fun openUrl(url: String) {
        val listener = UrlManager.getInstance().listener
        if (listener != null) {
            val activity = (listener as LoginUrlListener).activity
            activity.navigator.openUrl(activity, url)
        }
    }

    /**
     * Clears the holder shared with the controller and the model, not only this presenter's
     * subscriptions.
     */
    override fun clearTokens() = thirdPartyStore.compositeDisposable.clear()

    /**
     * Only the string value of the verify type is passed, so the fragment must map it back itself.
     */
    override fun goToVerifyType(verifyType: VerifyType) = mNavigateManager.navigateTo(LoginVerifyFragment().apply {
        arguments = Bundle().apply {
            putString("verifyType", verifyType.value)
        }
    }, null)

    companion object {
        @JvmStatic
        fun showErrorDialog(presenter: LoginPresenter, message: String) {
            val hostActivity = presenter.mHostActivity
            hostActivity.getString(UiR.string.ok)
            hostActivity.getString(UiR.string.cancel)
            val manager = hostActivity.supportFragmentManager
            val jumpListener = LearnMoreClickListener(presenter)
            val title = hostActivity.getString(R.string.user_login_failed)
            val jumpButton =
                hostActivity.getString(R.string.learn_more)
            val confirmButton =
                hostActivity.getString(AppR.string.ok)
            (QuestionDialog().apply {
                arguments = Bundle().apply {
                    putString("title", title)
                    putString("message", message)
                    putString("positiveButtonText", confirmButton)
                    putString("negativeButtonText", jumpButton)
                }
                clickListener = null
                clickJumpListener = jumpListener
            }).show(manager, "com.torlanix.dialog.questionDialog")
        }

        // A stateless singleton that only dismisses the dialog, so one instance serves every plain
        // alert.
        private object DismissDialogListener : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                dialog.dismiss()
            }
        }
    }

    /**
     * One listener class serves four controls, and clickType picks the branch. As a nested class,
     * it reads the presenter's private managers directly.
     */
    internal class LoginClickListener(
        private val clickType: Int,
        private val presenter: LoginPresenter
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            when (clickType) {
                // Member-right and privacy both log a GA button event and then open a page through
                // the navigator, but only when a navigate listener is registered.
                MEMBER_RIGHT -> {
                    presenter.mGaManager.sendEvent(
                        presenter.mContext.getString(R.string.ga_event_category_login_reg),
                        presenter.mContext.getString(R.string.ga_event_action_btn),
                        presenter.mContext.getString(R.string.ga_label_service_memberright)
                    )
                    val listener = presenter.mNavigateManager.listener
                    if (listener != null) {
                        val activity = (listener as LoginNavigateListener).activity
                        activity.navigator.openMemberRight(activity)
                    }
                }
                PRIVACY -> {
                    presenter.mGaManager.sendEvent(
                        presenter.mContext.getString(R.string.ga_event_category_login_reg),
                        presenter.mContext.getString(R.string.ga_event_action_btn),
                        presenter.mContext.getString(R.string.ga_label_privacy)
                    )
                    val listener = presenter.mNavigateManager.listener
                    if (listener != null) {
                        val activity = (listener as LoginNavigateListener).activity
                        activity.navigator.openPrivacy(activity)
                    }
                }
                // Facebook login restarts the GA timer that trackFbLoginTime later reads, and it
                // records the login type when a flow listener exists. It then installs
                // FbLoginCallback before the SDK login starts, so the result reaches this
                // presenter.
                FB -> {
                    presenter.phoneNumberInput.clearFocus()
                    presenter.mGaManager.clearTime()
                    presenter.mGaManager.startTime()
                    presenter.mGaManager.sendEvent(
                        presenter.mContext.getString(R.string.ga_event_category_login_reg),
                        presenter.mContext.getString(R.string.ga_event_action_btn),
                        presenter.mContext.getString(R.string.ga_label_fb_login)
                    )
                    Analytics.logLoginEvent(
                        presenter.mContext.getString(R.string.fa_login_method_facebook),
                        presenter.mContext.getString(R.string.fa_login_status_start),
                        null
                    )
                    val flowListener = LoginFlowManager.getInstance().listener
                    if (flowListener != null) {
                        (flowListener as LoginFlowListenerImpl).activity.loginTypeRecorder.record(LoginType.Facebook)
                    }
                    presenter.mFbComponent.loginHelper.listener = FbLoginCallback(presenter)
                    val activity = presenter.mHostActivity
                    val loginHelper = presenter.mFbComponent.loginHelper
                    // Start a fresh Facebook login session
                    LoginManager.getInstance().logOut()
                    // The callback is registered on the helper's callbackManager, so the SDK
                    // result only arrives if that manager receives the activity result.
                    LoginManager.getInstance().registerCallback(loginHelper.callbackManager, FbLoginResultCallback(loginHelper))
                    if (activity != null) {
                        LoginManager.getInstance().logInWithReadPermissions(activity, FbLoginHelper.PERMISSIONS)
                    } else {
                        LoginManager.getInstance().logInWithReadPermissions(null as Fragment?, FbLoginHelper.PERMISSIONS)
                    }
                    // The pending action is set after the login request, for the helper to use
                    // once the SDK responds.
                    loginHelper.pendingAction = FbLoginPendingAction(loginHelper)
                }
                // Clearing focus first commits or hides the keyboard input before the flow reads
                // the number.
                PHONE -> {
                    presenter.phoneNumberInput.clearFocus()
                    presenter.loginFlow.loginWithPhone()
                }
                else -> throw NullPointerException()
            }
        }

        companion object {
            const val MEMBER_RIGHT = 0

            const val PRIVACY = 1

            const val FB = 2

            const val PHONE = 3
        }
    }

    /**
     * Maps a dialog button to a flow action through the index constant: proceed continues the
     * flow, and cancel only hides progress and closes the dialog.
     */
    internal class LoginDialogListener(
        private val index: Int,
        private val presenter: LoginPresenter
    ) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            when (index) {
                PROCEED -> {
                    dialog.dismiss()
                    presenter.loginFlow.proceed()
                }
                CANCEL -> {
                    presenter.progressBarManager.hide()
                    dialog.dismiss()
                }
                else -> throw NullPointerException()
            }
        }

        companion object {
            const val PROCEED = 0

            const val CANCEL = 1
        }
    }
}
