/*
 * Pairs the login page's view with its presenter; the presenter implements every LoginFlow step
 * plus the five page actions below.
 */
package app.login.main

import app.login.checksum.verify.VerifyType

/**
 * The login page ([LoginView]) and its logic ([LoginMainPresenter]) as they see each other.
 */
interface LoginMainPresenterContract {
    interface View : LoginView {
        /**
         * ResetPasswordCallback calls this with VerifyType.ResetPassword, forgotPassword true,
         * needVerifyFirst false and an empty catchAccount.
         */
        override fun goToVerifyPhone(
            countryCode: String,
            countryCodeProfileId: Int,
            phoneNumber: String,
            verifyType: VerifyType,
            forgotPassword: Boolean,
            needVerifyFirst: Boolean,
            catchAccount: String,
            isMigrationPhoneNumber: Boolean
        )
    }

    interface Presenter : LoginFlow {
        fun loadLoginPageData()
        fun registerNewMember()
        fun cancelRequests()
        fun verifyCellPhone()
        fun selectCountry()
    }
}
