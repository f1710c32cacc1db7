/*
 * Handles the reply to a phone number's register-status request and picks the next step from its
 * ReturnCode. LoginMainPresenter.selectCountry uses it as the subscriber body, and
 * HideLoadingConsumer has already hidden the progress by the time it runs. One code opens the
 * country phone page with the profile and number captured at construction. Another starts a
 * reset-password request. The remaining three show the reply's Message, and any other code is
 * ignored.
 */
package app.login.main

import com.torlanix.data.model.login.CountryProfile
import com.torlanix.data.model.login.LoginReturnCode
import com.torlanix.retrofit.TorlaNixApiClient
import app.subscriber.SubscriberFactory
import app.utils.common.Misc

class CellPhoneRegisterCallback(
        private val presenter: LoginMainPresenter,
        private val countryProfile: CountryProfile,
        private val cellphone: String
) : Function1<LoginReturnCode, Unit> {

    override fun invoke(response: LoginReturnCode) {
        when (response.ReturnCode) {
            "API3021" -> { // go to phone verify page
                // The SMS-limit flag is cleared only while keepRegisterSmsLimit is off; with it
                // on, careRegisterSmsLimit keeps whatever value an earlier flow set.
                if (!Misc.keepRegisterSmsLimit) {
                    Misc.careRegisterSmsLimit = false
                }
                val countryCode = countryProfile.countryCode
                presenter.view.goToCountryPhone(countryCode, countryProfile.id, cellphone)
            }
            "API3022" -> {
                presenter.view.showMessageDialog(response.Message)
            }
            "API3023" -> {
                presenter.view.showMessageDialog(response.Message)
            }
            "API3001" -> { // call reset password
                // These values are read again from the phone input presenter, not from the
                // constructor's countryProfile and cellphone, and this local cellphone shadows the
                // property inside this branch.
                val countryCode = presenter.phoneNumberInputPresenter.getCountryCode()
                val countryId = presenter.phoneNumberInputPresenter.getCountryId()
                val cellphone = presenter.phoneNumberInputPresenter.getCellPhone()
                // Progress shown here is not hidden in this method; ResetPasswordLoadingConsumer
                // runs in doOnNext once the reset reply arrives.
                presenter.view.showProgress()

                val shopId = presenter.repo.shopId

                val disposable = TorlaNixApiClient
                        .createTorlaNixMemberResetPasswordRequest(countryCode, countryId, cellphone, shopId)
                        .doOnNext(ResetPasswordLoadingConsumer(presenter))
                        .subscribeWith(SubscriberFactory.create(ResetPasswordCallback(presenter, countryCode, countryId, cellphone)))
                presenter.compositeDisposableHelper.add(disposable)
            }
            "API3029" -> {
                presenter.view.showAlert(response.Message)
            }
        }
    }
}
