package app.shop.core.facebook

import app.login.main.FbLoginCallback
import app.login.manager.LoginMainManager
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginResult

/** The app's Facebook parts: its login helper. */
class FbComponent(val loginHelper: FbLoginHelper = FbLoginHelper())

/**
 * A Facebook login in progress: the callback manager the SDK answers through, the login page's
 * [listener] and the action that finishes the login once the SDK has answered.
 */
class FbLoginHelper {
    /**
     * The host must forward its activity results here, or the SDK callbacks never fire.
     */
    val callbackManager: CallbackManager = CallbackManager.Factory.create()
    var listener: FbLoginCallback? = null
    var pendingAction: Runnable? = null

    companion object {
        /**
         * A plain static field for Java callers; these are the permissions asked at login.
         */
        @JvmField
        val PERMISSIONS = listOf("public_profile", "email")
    }
}

/** Finishes the login: the Facebook token goes to the login page, which checks it with the server. */
class FbLoginPendingAction(private val helper: FbLoginHelper) : Runnable {
    override fun run() {
        // Reads the token when it runs, after the result callback has stored it.
        helper.listener?.onSuccess(LoginMainManager.getInstance().fbAccessToken)
    }
}

/** The SDK's answer: a token is kept and the pending action runs; an error goes to the login page. */
class FbLoginResultCallback(private val helper: FbLoginHelper) : FacebookCallback<LoginResult> {
    override fun onSuccess(result: LoginResult) {
        // Stored before the action runs, since the action reads the token from LoginMainManager.
        LoginMainManager.getInstance().fbAccessToken = result.accessToken.token
        val action = helper.pendingAction
        // Cleared before running, so the action runs once even if it starts another login.
        helper.pendingAction = null
        action?.run()
    }

    override fun onCancel() {
        // A cancel drops the action and tells the page nothing.
        helper.pendingAction = null
    }

    override fun onError(error: FacebookException) {
        helper.pendingAction = null
        helper.listener?.onError(error.message)
    }
}
