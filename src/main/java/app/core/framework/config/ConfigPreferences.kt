package app.core.framework.config

import android.content.Context
import preference.PreferenceDelegate
import kotlin.reflect.KProperty

/**
 * Stored app settings: [urlPatterns], a JSON list of the URL patterns that open in the cart's web page.
 */
class ConfigPreferences(context: Context) {
    @JvmField
    val urlPatternsJson = PreferenceDelegate(context.getSharedPreferences("com.torlanix.config", Context.MODE_PRIVATE), "com.torlanix.config.url.patterns", "")

    var urlPatterns: String by urlPatternsJson

    companion object {
        @JvmField
        val delegatedProperties: Array<KProperty<*>> = arrayOf(ConfigPreferences::urlPatterns)
    }
}
