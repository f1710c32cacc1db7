/*
 * Plain stand-in for the Facebook SDK (a sign-in service, not rebuilt here): only the classes and
 * members the login code calls. See login/LoginManager.kt for how it answers a login.
 */
package com.facebook

import android.content.Intent

/** The token of a Facebook login. */
class AccessToken(val token: String)

/** A Facebook login that failed. */
class FacebookException(message: String?) : RuntimeException(message)

/** Receives the outcome of a Facebook login. */
interface FacebookCallback<RESULT> {
    fun onSuccess(result: RESULT)
    fun onCancel()
    fun onError(error: FacebookException)
}

/** Where the SDK's login activity answers; this stand-in answers without an activity. */
interface CallbackManager {
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean

    object Factory {
        @JvmStatic
        fun create(): CallbackManager = object : CallbackManager {
            // Always false; the SDK's returns true for results it handles.
            override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) = false
        }
    }
}
