package app.login.manager

import app.base.common.LoginType
import com.torlanix.data.model.memberzone.RegistrationSettingMember

/**
 * The login flow's listeners, set by the login page, and the login method the member picked.
 */
class LoginFlowManager {
    /** The login page's recorder of the picked method ([app.shop.module.login.LoginFlowListenerImpl]). */
    var listener: Any? = null
    /** The same recorder as the login logic names it ([app.login.LoginListenerImpl]). */
    var loginListener: Any? = null
    /** The login page's state ([app.login.LoginFlowHandlerImpl]). */
    var flowHandler: Any? = null
    /** The login method picked last. */
    var loginType: LoginType? = null

    /**
     * False while no method has been picked, since loginType is then null.
     */
    fun isFacebookLogin() = loginType == LoginType.Facebook

    fun isThirdPartyLogin() = loginType == LoginType.ThirdParty

    companion object {
        /**
         * One process-wide instance; its state outlives a login page until it is overwritten.
         */
        private val instance = LoginFlowManager()

        @JvmStatic
        fun getInstance() = instance
    }
}

/**
 * The tokens of a login in progress (the shop's third-party access token, the Facebook token) and
 * the shop's registration setting loaded with the login page.
 */
class LoginMainManager {
    /**
     * An empty string means no token; reset() restores that state.
     */
    var accessToken = ""
    var fbAccessToken = ""
    /**
     * reset() leaves this alone; it stays until the next load replaces it.
     */
    var registrationSetting: RegistrationSettingMember? = null

    /** Forgets the tokens. */
    fun reset() {
        accessToken = ""
        fbAccessToken = ""
    }

    companion object {
        private val instance = LoginMainManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
