/*
 * Plain stand-in for the Facebook SDK's login (a sign-in service, not rebuilt here): no Facebook
 * app or page runs; a login answers, on the main thread after the call, with the token of the
 * Facebook account signed in on this device ([LoginManager.deviceToken]), or with an error when
 * there is none.
 */
package com.facebook.login

import android.app.Activity
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException

/** A successful Facebook login. */
class LoginResult(val accessToken: AccessToken)

/** Starts Facebook logins and hands their outcome to the registered callback. */
class LoginManager private constructor() {
    private var callback: FacebookCallback<LoginResult>? = null

    /**
     * Does nothing here; the SDK's logOut clears the current access token and profile.
     */
    fun logOut() {
    }

    fun registerCallback(callbackManager: CallbackManager?, callback: FacebookCallback<LoginResult>) {
        this.callback = callback
    }

    fun logInWithReadPermissions(activity: Activity?, permissions: Collection<String>) = answer()

    fun logInWithReadPermissions(fragment: Fragment?, permissions: Collection<String>) = answer()

    private fun answer() {
        val callback = callback ?: return
        val token = deviceToken
        Handler(Looper.getMainLooper()).post {
            if (token == null) callback.onError(FacebookException("No Facebook account on this device"))
            else callback.onSuccess(LoginResult(AccessToken(token)))
        }
    }

    companion object {
        private val instance = LoginManager()

        /** The token of the Facebook account signed in on this device; null: none. */
        @JvmField
        var deviceToken: String? = "fb-amy"

        @JvmStatic
        fun getInstance() = instance
    }
}
