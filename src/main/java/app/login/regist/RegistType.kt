package app.login.regist

/** How a new member was registered (and logged in). */
enum class RegistType {
    /**
     * Passed to onLoginSuccess; one value per registration route.
     */
    PhoneRegist, FacebookRegist, ThirdParty
}
