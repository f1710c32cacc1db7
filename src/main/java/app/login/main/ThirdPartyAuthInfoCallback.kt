/*
 * Stores the third-party auth URL and shows the button only when the code is API3261, data is
 * present and the member flag is set.
 */
package app.login.main

import com.torlanix.data.model.login.ThirdPartyAuthInfoRoot

class ThirdPartyAuthInfoCallback(private val presenter: LoginMainPresenter) : Function1<ThirdPartyAuthInfoRoot, Unit> {

    override fun invoke(result: ThirdPartyAuthInfoRoot) {
        if ("API3261" == result.returnCode && result.data != null) {
            if (result.data.isThirdPartyAuthＭember) {
                presenter.thirdPartyAuthUrl = result.data.thirdPartyAuthUrl
                presenter.view.showThirdPartyButton(result)
            }
        }
    }
}
