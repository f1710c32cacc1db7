/*
 * Shows the password step for a phone number that is already registered. The country code, profile
 * id and phone come from the arguments, and the message shows them, for example "+886 912345678".
 * Only the password field and the action button stay visible. The login request runs through call,
 * and a success hands over to afterLogin.
 */
package app.shop.module.login.cellphone

import android.os.Bundle
import android.view.View
import app.login.model.LoginVerifyType
import app.retrofit.TorlaNixApiClientCoroutines
import app.shop.module.login.R
import app.shop.module.login.base.LoginFormFragment
import core.app.transform.ResultTransformer

/**
 * The password page of a registered phone number (arguments "loginCountryCode",
 * "loginCountryProfileId", "loginCellPhone"): the member logs in with the password.
 */
class LoginWithPhoneFragment : LoginFormFragment() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Both string arguments are required; a missing one throws here through the non-null
        // assertion.
        val args = requireArguments()
        val countryCode = args.getString("loginCountryCode")!!
        val countryId = args.getInt("loginCountryProfileId")
        val phone = args.getString("loginCellPhone")!!
        message.text = getString(R.string.login_password_for, "+$countryCode $phone")
        // Only the password is typed on this page, so the free text field and the second button
        // are hidden.
        input.visibility = View.GONE
        other.visibility = View.GONE
        action.setText(R.string.login_button)
        action.setOnClickListener {
            call {
                // Read inside the coroutine, so the lazy load runs on the first tap.
                val info = verifyCodeInfo
                // the wrapper's parameters fill the service's fields in order: country, id, phone, password, shop, ...
                val answer = TorlaNixApiClientCoroutines.loginTorlaNixMember(countryCode, countryId, phone, password.text.toString(),
                    config.shopId, "AndroidApp", "Mobile", config.versionName, info.locationId, info.locationEmployeeId, info.linkClickedTime, info.appRefereeSourceTypeDef)?.body()
                // A missing body leaves answer null, which fails the comparison and shows the
                // server message, or an empty alert when there is none.
                if (ResultTransformer.SUCCESS == answer?.ReturnCode) {
                    // Writes the login record and finishes the login activity through
                    // LoginMainModel.loggedIn.
                    afterLogin.handleLoginSuccess(LoginVerifyType.PhoneLogin, info)
                } else {
                    alert(answer?.Message)
                }
            }
        }
    }
}
