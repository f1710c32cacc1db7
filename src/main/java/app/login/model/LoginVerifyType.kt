package app.login.model

/** How an existing member was logged in. */
enum class LoginVerifyType {
    /**
     * Unlike RegistType, these mean an existing member, not a new registration.
     */
    PhoneLogin, FacebookLogin, ThirdPartyLogin
}
