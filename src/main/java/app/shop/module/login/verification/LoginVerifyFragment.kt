/*
 * Collects a phone number, asks the server to send it a code, then stacks the verification page.
 * The click handler takes the country from PhoneInputModel, trims the typed phone and passes both
 * to request. Subclasses override request, verifyType and token for other account kinds. The whole
 * request is one Rx chain held in disposables, with the spinner shown around it.
 */
package app.shop.module.login.verification

import android.os.Bundle
import android.text.InputType
import android.view.View
import app.core.common.util.nav.CouponActions
import app.login.checksum.verify.VerifyType
import app.login.manager.LoginMainManager
import app.shop.module.login.R
import app.shop.module.login.base.LoginFormFragment
import app.shop.module.login.phone.PhoneInputModel
import app.shop.module.login.verifyphone.fragment.VerifyPhoneFragmentFactory
import com.torlanix.data.model.login.CountryProfile
import com.torlanix.retrofit.TorlaNixApiClient
import core.app.transform.ResultTransformer
import io.reactivex.Flowable

/**
 * The phone page of a Facebook login whose account has no verified phone (argument "verifyType":
 * its value): the member enters a phone, a code is sent to it and the phone is verified next.
 */
open class LoginVerifyFragment : LoginFormFragment() {
    /**
     * Read from the arguments on each access; a missing or unknown name throws.
     */
    protected open val verifyType get() = VerifyType.valueOf(requireArguments().getString("verifyType")!!)
    /**
     * Passed to the verification page as its token; subclasses supply the session token they hold.
     */
    protected open val token = ""

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        message.setText(R.string.login_enter_phone)
        input.setHint(R.string.login_phone_hint)
        input.inputType = InputType.TYPE_CLASS_PHONE
        password.visibility = View.GONE
        other.visibility = View.GONE
        action.setText(R.string.login_next)
        action.setOnClickListener {
            // Always the fixed profile from PhoneInputModel, whatever the shop id.
            val country = PhoneInputModel(config.shopId).countryProfile
            // Only surrounding blanks are removed; the number is not validated before it is sent.
            val phone = input.text.toString().trim()
            progress.show()
            disposables.add(request(country, phone).subscribe({
                progress.hide()
                // forgotPassword, needVerifyFirst and isMigrationPhoneNumber are all false here;
                // the token and verifyType come from this page.
                CouponActions.addStack(VerifyPhoneFragmentFactory.create(country.countryCode, country.id, phone, verifyType,
                    false, false, token, false)).start(requireActivity())
            }, {
                progress.hide()
                // For a server error the text after the first ": " is shown, so "123: Phone in
                // use" gives "Phone in use"; without that separator the whole message stays.
                alert(if (it is ResultTransformer.ApiException) it.message!!.substringAfter(": ") else it.message)
            }))
        }
    }

    /** Asks the server to send the phone a code for this login. */
    protected open fun request(country: CountryProfile, phone: String): Flowable<*> =
        TorlaNixApiClient.instance.loginApiService.createFacebookMemberRegisterRequest(LoginMainManager.getInstance().fbAccessToken,
            country.countryCode, country.id, phone, config.shopId).map {
            // Turns a non-success return code into an error, so it reaches the subscriber's error
            // branch instead of opening the verification page.
            if (ResultTransformer.SUCCESS != it.ReturnCode) throw ResultTransformer.ApiException(it.ReturnCode, it.Message)
            it
        }.compose(ResultTransformer())
}
