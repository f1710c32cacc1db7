package app.prefs.shop

import android.content.Context
import preference.PreferenceDelegate

/**
 * This class is ShoppingCartPreview preference
 */
class ShoppingCartPreviewPrefs private constructor(context: Context) {

    val prefs by lazy {
        context.getSharedPreferences("com.torlanix.shoppingcart", Context.MODE_PRIVATE)
    }

    /**
     * Current preview type
     */
    var currentPreviewType: String?
        get() {
            // Null when no preview type has been stored yet.
            return prefs.getString("com.torlanix.shareprefs.shopping.cart.current.preview.type", null)
        }
        set(value) {
            // Writing null removes the key; commit blocks the calling thread until the write
            // finishes.
            prefs.edit().putString("com.torlanix.shareprefs.shopping.cart.current.preview.type", value).commit()
        }

    /**
     * Return is enabled shopping preview page
     */
    var isPreviewPageEnable by PreferenceDelegate(prefs, "com.torlanix.shareprefs.shopping.cart.is.preview.page.enable", false)

    companion object {

        // Public and mutable, so the singleton can be swapped or reset from outside.
        var instance: ShoppingCartPreviewPrefs? = null

        // The first caller's context is kept; later contexts are ignored.
        fun getInstance(context: Context): ShoppingCartPreviewPrefs {
            // Double-checked creation: only the first calls take the lock, and the inner check
            // prevents a duplicate instance.
            var instance = ShoppingCartPreviewPrefs.instance
            if (instance == null) {
                synchronized(this) {
                    instance = ShoppingCartPreviewPrefs.instance
                    if (instance == null) {
                        instance = ShoppingCartPreviewPrefs(context)
                        ShoppingCartPreviewPrefs.instance = instance
                    }
                }
            }
            return instance!!
        }
    }
}
