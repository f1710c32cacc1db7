package app.prefs.shop

import android.content.Context
import preference.PreferenceDelegate

/**
 * This class is NonGooglePlayStore preference
 */
class NonGooglePlayStore private constructor(context: Context) {

    val prefs by lazy {
        context.getSharedPreferences("com.torlanix.app.non.google.play", Context.MODE_PRIVATE)
    }

    /**
     * App version name for non google play config
     */
    private var appVersionName by PreferenceDelegate(prefs, "com.torlanix.nongoogleplay.versionname", "")

    /**
     * Last update time datetime for non google play config
     */
    private var updateTime by PreferenceDelegate(prefs, "com.torlanix.nongoogleplay.updatetime", 0L)

    /**
     * Return is non google play
     */
    private var isNonGooglePlay by PreferenceDelegate(prefs, "com.torlanix.nongoogleplay", false)

    companion object {

        // Public and mutable, so callers can replace or clear the shared instance directly.
        var instance: NonGooglePlayStore? = null

        // Later calls ignore their context and reuse the instance built with the first one.
        fun getInstance(context: Context): NonGooglePlayStore {
            // Double-checked creation: the outer check avoids locking, the inner one inside the
            // lock prevents a second instance.
            var instance = NonGooglePlayStore.instance
            if (instance == null) {
                synchronized(this) {
                    instance = NonGooglePlayStore.instance
                    if (instance == null) {
                        instance = NonGooglePlayStore(context)
                        NonGooglePlayStore.instance = instance
                    }
                }
            }
            return instance!!
        }
    }
}
