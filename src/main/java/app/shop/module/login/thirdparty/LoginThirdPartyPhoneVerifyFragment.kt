package app.shop.module.login.thirdparty

import app.login.checksum.verify.VerifyType
import app.shop.module.login.verification.LoginVerifyFragment
import com.torlanix.data.model.login.CountryProfile
import com.torlanix.retrofit.TorlaNixApiClient
import io.reactivex.Flowable

/**
 * The phone page of a third-party account that is no member yet (argument
 * "com.torlanix.login.fragments.loginthirdpartyphoneverify.token": its session token): the member
 * enters a phone, which is verified to register.
 */
class LoginThirdPartyPhoneVerifyFragment : LoginVerifyFragment() {
    /**
     * Always Register, whatever arguments the page was given.
     */
    override val verifyType get() = VerifyType.Register
    /**
     * Read on each use; a missing token argument throws.
     */
    override val token get() = requireArguments().getString("com.torlanix.login.fragments.loginthirdpartyphoneverify.token")!!

    /**
     * Sends the third-party session token in place of the Facebook access token.
     */
    override fun request(country: CountryProfile, phone: String): Flowable<*> =
        TorlaNixApiClient.createThirdpartyMemberRegisterRequest(token, country.countryCode, country.id, phone, config.shopId)
}
