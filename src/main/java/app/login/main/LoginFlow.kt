package app.login.main

import app.shared.model.VerifyCodeInfo

/**
 * The login logic as the login page drives it: the page opens, the member logs in by phone,
 * Facebook or the shop's third-party account, confirms a message, and the page closes.
 */
interface LoginFlow {
    fun start()
    fun loginWithPhone()
    /**
     * token is the Facebook token; verifyCodeInfo carries the referral to the server.
     */
    fun loginWithFacebook(token: String, verifyCodeInfo: VerifyCodeInfo)
    fun loginWithThirdParty(verifyCodeInfo: VerifyCodeInfo)

    /** The member confirmed the message the flow showed. */
    fun proceed()

    /** Back to the start after a failed registration. */
    fun reset()
    /**
     * Releases the flow along with the page.
     */
    fun destroy()
}
