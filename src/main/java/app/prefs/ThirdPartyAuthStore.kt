/*
 * Keeps two third-party sign-in flags in a private SharedPreferences file, which is opened lazily,
 * and shares one instance through getInstance; only isUseThirdPartyLogin can be read or set from
 * outside.
 */
package app.prefs

import android.content.Context
import preference.PreferenceDelegate

/**
 * Third Party Auth Sharepreference
 */
class ThirdPartyAuthStore private constructor(context: Context) {

    /**
     * Prefs
     */
    private val prefs by lazy {
        context.getSharedPreferences("com.torlanix.thirdparty.auth", Context.MODE_PRIVATE)
    }

    /**
     * Whether third party auth is enabled
     */
    private var isThirdPartyAuthEnable by PreferenceDelegate(prefs, "com.torlanix.thirdparty.auth.isThirdPartyAuthEnable", false)

    /**
     * Whether third party login is used
     */
    var isUseThirdPartyLogin by PreferenceDelegate(prefs, "com.torlanix.thirdparty.auth.isUseThirdPartyLogin", false)

    companion object {

        private var instance: ThirdPartyAuthStore? = null

        fun getInstance(context: Context): ThirdPartyAuthStore {
            var instance = ThirdPartyAuthStore.instance
            if (instance == null) {
                synchronized(this) {
                    // Reads the field again inside the lock, so a caller that waited does not
                    // build a second instance; only the context from the first call is kept.
                    instance = ThirdPartyAuthStore.instance
                    if (instance == null) {
                        instance = ThirdPartyAuthStore(context)
                        ThirdPartyAuthStore.instance = instance
                    }
                }
            }
            // Non-null here, because each branch above either found an instance or assigned one.
            return instance!!
        }
    }
}
