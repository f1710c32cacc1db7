package app.login.checksum

import app.login.regist.RegistType

/**
 * The phone verification page as [LoginChecksumPresenter] drives it: loading, the outcome of each
 * return code, and the phone-call verification button.
 */
interface LoginChecksumView {
    /**
     * show and hide toggle the loading state.
     */
    fun show()
    fun hide()
    fun noVerifiedNumber()
    fun onVerifySuccess()
    /**
     * Every message parameter is nullable, so each dialog needs its own fallback text.
     */
    fun showVCCodeRetry(message: String?)
    fun showReRegisterDialog(message: String?)
    fun showFailCellPhoneInBlackListDialog(message: String?)
    fun showAssignLimitDialog(message: String?)
    fun showLoginRetryDialog(message: String?)
    fun showRegist(type: RegistType)
    fun showFacebookReRegisterDialog(message: String?)
    fun disablePhoneDialButton()
    fun enablePhoneDialButton()
    fun showConnectToLineFailDialog(message: String?)
    fun startPhoneDial()
    fun showNotListedInGuestRegistDialog(message: String?)
}
