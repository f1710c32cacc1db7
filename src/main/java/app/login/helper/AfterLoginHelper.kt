package app.login.helper

import app.login.model.LoginVerifyType
import app.login.regist.RegistType
import app.shared.model.VerifyCodeInfo

/**
 * What happens once the server accepts a login or a registration: the login record is written and
 * the login page finishes.
 */
interface AfterLoginHelper {
    /** Whether the member asked for a new verification code during this login. */
    var isVerifyCodeForgotten: Boolean

    /**
     * For an existing member's login; type tells which route succeeded. verifyCodeInfo may be
     * null.
     */
    fun handleLoginSuccess(type: LoginVerifyType, verifyCodeInfo: VerifyCodeInfo?)

    /**
     * For a new registration; verifyCodeInfo may be null.
     */
    fun onLoginSuccess(type: RegistType, verifyCodeInfo: VerifyCodeInfo?)
}
