/*
 * Stores shopping-cart preview settings in a private SharedPreferences file and shares one
 * instance through getInstance. The preview type and the selected store are written with commit,
 * so each write finishes before its setter returns.
 */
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
            // Null until a preview type has been saved.
            return prefs.getString("com.torlanix.shareprefs.shopping.cart.current.preview.type", null)
        }
        set(value) {
            // Passing null removes the key, so the getter returns null again.
            prefs.edit().putString("com.torlanix.shareprefs.shopping.cart.current.preview.type", value).commit()
        }

    /**
     * Return is enabled shopping preview page
     */
    var isPreviewPageEnable by PreferenceDelegate(prefs, "com.torlanix.shareprefs.shopping.cart.is.preview.page.enable", false)

    /** The checkout type the preview shows (CheckoutTypeDef value). */
    fun getCheckoutType() = currentPreviewType

    /** The store chosen for the cart (null: none). */
    fun getSelectedStore() = prefs.getInt(KEY_SELECTED_STORE, 0).takeIf { prefs.contains(KEY_SELECTED_STORE) }

    /**
     * getSelectedStore returns null only when the key is absent, so a stored id of 0 still counts
     * as a selected store.
     */
    fun hasSelectedStore() = getSelectedStore() != null

    fun setSelectedStore(storeId: Int?) {
        // Null removes the key instead of storing 0; for example, setSelectedStore(null) followed
        // by hasSelectedStore() gives false.
        prefs.edit().apply { if (storeId == null) remove(KEY_SELECTED_STORE) else putInt(KEY_SELECTED_STORE, storeId) }.commit()
    }

    companion object {
        private const val KEY_SELECTED_STORE = "com.torlanix.shareprefs.shopping.cart.selected.store"


        var instance: ShoppingCartPreviewPrefs? = null

        fun getInstance(context: Context): ShoppingCartPreviewPrefs {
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
