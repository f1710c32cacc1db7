package app.core.framework.config

import android.content.Context
import preference.PreferenceDelegate

/**
 * Stored app settings: [urlPatterns], a JSON list of the URL patterns that open in the cart's web page.
 */
class ConfigPreferences(context: Context) {
    /**
     * Empty until stored; changing the file name or key loses what was stored.
     */
    private val urlPatternsJson = PreferenceDelegate(context.getSharedPreferences("com.torlanix.config", Context.MODE_PRIVATE), "com.torlanix.config.url.patterns", "")

    var urlPatterns: String by urlPatternsJson
}
