/*
 * Builds the phone verification page and runs it. The factory packs the arguments into a bundle,
 * and onViewCreated reads them into a LoginChecksumRepository and a LoginChecksumPresenter. The
 * presenter's login type picks which confirm and resend calls are used. The presenter calls back
 * through the LoginChecksumView methods. onVerifySuccess then finishes a registration or a
 * password reset with the typed password and hands over to afterLogin. The spinner and every alert
 * go through the base class.
 */
package app.shop.module.login.verifyphone.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.login.checksum.LoginChecksumPresenter
import app.login.checksum.LoginChecksumRepository
import app.login.checksum.LoginChecksumView
import app.login.checksum.type.LoginType
import app.login.checksum.verify.VerifyType
import app.login.manager.LoginMainManager
import app.login.model.LoginVerifyType
import app.login.regist.RegistType
import app.retrofit.TorlaNixApiClientCoroutines
import app.shop.module.login.R
import app.shop.module.login.base.LoginFormFragment
import app.ui.util.isOptInDefault
import core.app.transform.ResultTransformer
import kotlinx.coroutines.launch

/** Makes the phone verification page. */
object VerifyPhoneFragmentFactory {
    /**
     * Callers fill all eight values; the page's onViewCreated reads only the country, phone, token
     * and verification type back.
     */
    @JvmStatic
    fun create(
        countryCode: String, countryProfileId: Int, phone: String, verifyType: VerifyType, forgotPassword: Boolean,
        needVerifyFirst: Boolean, token: String, isMigrationPhoneNumber: Boolean
    ): Fragment = VerifyPhoneFragment().apply {
        // verifyType is stored by its enum name and read back with valueOf, so both sides must use
        // the same key strings.
        arguments = bundleOf("countryCode" to countryCode, "countryProfileId" to countryProfileId, "phone" to phone,
            "verifyType" to verifyType.name, "forgotPassword" to forgotPassword, "needVerifyFirst" to needVerifyFirst,
            "token" to token, "isMigrationPhoneNumber" to isMigrationPhoneNumber)
    }
}

/**
 * The phone verification page, run by [LoginChecksumPresenter] for the login method picked (phone,
 * Facebook, third party): the code sent to the phone, or where no code is needed
 * ([LoginChecksumPresenter.needsChecksum]) a verifying phone call; resend. A verified phone of a new
 * phone member (or a reset password) takes the password and logs in.
 */
class VerifyPhoneFragment : LoginFormFragment(), LoginChecksumView {
    /**
     * These four are set in onViewCreated, and every click handler and callback below depends on
     * them being set.
     */
    private lateinit var repo: LoginChecksumRepository
    private lateinit var presenter: LoginChecksumPresenter
    private lateinit var verifyType: VerifyType
    private lateinit var loginType: LoginType

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val args = requireArguments()
        verifyType = VerifyType.valueOf(args.getString("verifyType")!!)
        // The verification type fills both type parameters, and the last flag is true only for a
        // registration.
        repo = LoginChecksumRepository(config.shopId, config.versionName, args.getString("countryCode")!!, args.getInt("countryProfileId"),
            args.getString("phone")!!, args.getString("token")!!, verifyType, verifyType, verifyType == VerifyType.Register)
        // The page serves as the presenter's view, and afterLogin finishes any login the presenter
        // completes.
        presenter = LoginChecksumPresenter(this, disposables, repo, afterLogin, LoginMainManager.getInstance())
        // Decides which confirm and resend calls verifyCode and resend use.
        loginType = presenter.resolveLoginType()
        message.text = getString(R.string.login_verify_phone, "+${repo.countryCode} ${repo.cellPhone}")
        // The password is typed only for a phone member, since onVerifySuccess sends it with the
        // finishing request.
        password.visibility = if (loginType == LoginType.Normal) View.VISIBLE else View.GONE
        if (presenter.needsChecksum()) {
            action.setText(R.string.login_verify)
            action.setOnClickListener { verifyCode(input.text.toString().trim()) }
            other.setOnClickListener { resend() }
        } else {
            input.visibility = View.GONE
            other.visibility = View.GONE
            action.setText(R.string.login_verify_by_call)
            action.setOnClickListener { presenter.verifyPhoneDialResult(verifyCodeInfo) }
        }
    }

    private fun verifyCode(code: String) {
        show()
        // Runs in the presenter's scope, not the page's own, so cancelling the page's scope does
        // not stop it.
        presenter.coroutineScope.launch {
            try {
                // Each login type pairs its own repository confirm call with the matching
                // presenter handler.
                when (loginType) {
                    LoginType.Normal -> presenter.handleVerifyCode(repo.confirmNormalVerifyCode(code))
                    LoginType.Facebook -> presenter.handleFacebookLoginCode(repo.confirmFacebookVerifyCode(code, verifyCodeInfo), verifyCodeInfo)
                    LoginType.ThirdParty -> presenter.handleThirdPartyLoginCode(repo.confirmThirdPartyVerifyCode(code, verifyCodeInfo), verifyCodeInfo)
                }
            } catch (e: Exception) {
                alert(e.message)
            } finally {
                hide()
            }
        }
    }

    private fun resend() {
        // Marked before the resend, so afterLogin knows the first code was not used.
        afterLogin.isVerifyCodeForgotten = true
        val request = when (loginType) {
            LoginType.Normal -> repo.resendTorlaNixVerifyCode()
            LoginType.Facebook -> repo.resendFacebookVerifyCode()
            LoginType.ThirdParty -> repo.resendThirdPartyVerifyCode()
        }
        // A successful resend shows the server's message; a failure shows the exception's.
        disposables.add(request.subscribe({ alert(it.Message) }, { alert(it.message) }))
    }

    /** A phone member's phone is verified: the registration (or password reset) finishes with the password. */
    override fun onVerifySuccess() = call {
        val info = verifyCodeInfo
        // the wrappers' parameters fill the service's fields in order: country, id, phone, password, shop, ...
        val answer = if (verifyType == VerifyType.ResetPassword) {
            TorlaNixApiClientCoroutines.finishTorlaNixMemberResetPassword(repo.countryCode, repo.countryProfileId, repo.cellPhone, password.text.toString(), config.shopId,
                "AndroidApp", "Mobile", config.versionName, info.locationId, info.locationEmployeeId, info.linkClickedTime, info.appRefereeSourceTypeDef)
        } else {
            TorlaNixApiClientCoroutines.finishTorlaNixMemberRegister(repo.countryCode, repo.countryProfileId, repo.cellPhone, password.text.toString(), config.shopId,
                "AndroidApp", "Mobile", config.versionName, LoginMainManager.getInstance().registrationSetting.isOptInDefault(),
                info.locationId, info.locationEmployeeId, info.linkClickedTime, info.appRefereeSourceTypeDef)
        }?.body()
        // The return code is checked first, so a failed or empty answer only alerts and never logs
        // in.
        when {
            ResultTransformer.SUCCESS != answer?.ReturnCode -> alert(answer?.Message)
            // Both branches end in LoginMainModel.loggedIn, which writes the login record and
            // finishes the login activity.
            verifyType == VerifyType.ResetPassword -> afterLogin.handleLoginSuccess(LoginVerifyType.PhoneLogin, info)
            else -> afterLogin.onLoginSuccess(RegistType.PhoneRegist, info)
        }
    }

    /**
     * The presenter's spinner requests go to the same dialog that call uses, so they share one
     * spinner.
     */
    override fun show() = progress.show()
    override fun hide() = progress.hide()
    override fun noVerifiedNumber() = alert(getString(R.string.login_no_verified_number))
    override fun showVCCodeRetry(message: String?) = alert(message)
    override fun showReRegisterDialog(message: String?) = alert(message)
    override fun showFailCellPhoneInBlackListDialog(message: String?) = alert(message)
    override fun showAssignLimitDialog(message: String?) = alert(message)
    override fun showLoginRetryDialog(message: String?) = alert(message)
    /**
     * Treats a registration the presenter reports as finished and logs in at once.
     */
    override fun showRegist(type: RegistType) = afterLogin.onLoginSuccess(type, verifyCodeInfo)
    override fun showFacebookReRegisterDialog(message: String?) = alert(message)
    /**
     * In the no-code layout the action button is the dial button, so this enables and disables it.
     */
    override fun disablePhoneDialButton() {
        action.isEnabled = false
    }
    override fun enablePhoneDialButton() {
        action.isEnabled = true
    }
    override fun showConnectToLineFailDialog(message: String?) = alert(message)
    /**
     * Opens the dialer with no number filled in.
     */
    override fun startPhoneDial() = startActivity(Intent(Intent.ACTION_DIAL))
    override fun showNotListedInGuestRegistDialog(message: String?) = alert(message)
}
