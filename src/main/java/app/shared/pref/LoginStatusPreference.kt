package app.shared.pref

import app.AppEnvironment

/**
 * The login state the app keeps in the session preferences: the login record
 * ([AppEnvironment.Environment.KEY_LOGIN_APP_VERSION], which makes a member logged in) and whether
 * the member asked for a new verification code while logging in.
 */
class LoginStatusPreference {
    private val prefs = AppEnvironment.environment.prefs()

    /** Writes the login record: the app version the member logged in with. */
    fun setLoginAppVersion(versionName: String) {
        // apply() writes in the background; a read right after still sees the new value in memory.
        prefs.edit().putString(AppEnvironment.Environment.KEY_LOGIN_APP_VERSION, versionName).apply()
    }

    fun setVerifyCodeForgotten(forgotten: Boolean) {
        // Kept in the same session preferences as the login record.
        prefs.edit().putBoolean(KEY_VERIFY_CODE_FORGOTTEN, forgotten).apply()
    }

    companion object {
        const val KEY_VERIFY_CODE_FORGOTTEN = "com.torlanix.login.verifycode.forgotten"
    }
}
