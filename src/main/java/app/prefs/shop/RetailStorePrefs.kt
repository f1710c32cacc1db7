package app.prefs.shop

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import preference.PreferenceDelegate
import retail.model.channel.ChannelPage

/**
 * This class is RetailStore preference
 */
class RetailStorePrefs private constructor(context: Context) {

    val prefs by lazy {
        context.getSharedPreferences("com.torlanix.px.retail.store", Context.MODE_PRIVATE)
    }

    /**
     * Enable location store or not
     */
    var isLocationStoreEnable by PreferenceDelegate(prefs, "com.torlanix.shareprefs.px.retail.store.location.enable", false)

    /**
     * Selected location store name
     */
    var locationStoreName by PreferenceDelegate(prefs, "com.torlanix.shareprefs.px.retail.store.location.name", "")

    /**
     * Get location ID
     */
    var locationId: Int?
        get() {
            // Returns 0 when nothing is stored, so callers never see null from this getter.
            return prefs.getInt("com.torlanix.shareprefs.px.retail.store.location.id", 0)
        }
        set(value) {
            // A null value is saved as 0; commit writes synchronously and blocks the calling
            // thread.
            prefs.edit().putInt("com.torlanix.shareprefs.px.retail.store.location.id", value ?: 0).commit()
        }

    /** Whether the delivery info changed since the cart's bubble hint was read. */
    var modifyDeliveryInfo by PreferenceDelegate(prefs, "com.torlanix.shareprefs.px.retail.store.modify.delivery.info", false)

    /**
     * Get the address when user choose delivery
     */
    var deliveryAddress by PreferenceDelegate(prefs, "com.torlanix.shareprefs.px.retail.store.delivery.address", "")

    /**
     * Channels stored as JSON; an empty list when nothing is stored.
     */
    var channels: List<ChannelPage>
        set(value) = prefs.edit().putString("com.torlanix.shareprefs.px.retail.store.channel", Gson().toJson(value)).apply()
        get() {
            // A missing or null entry is treated as an empty string and yields an empty list.
            val json = prefs.getString("com.torlanix.shareprefs.px.retail.store.channel", "") ?: ""
            return if (json.isEmpty()) {
                emptyList()
            } else Gson().fromJson<List<ChannelPage>>(json, object : TypeToken<List<ChannelPage>>() {}.type)
        }

    /**
     * Flag for the main page retail store bubble hint
     */
    var isFirstClickedMainPageRetailStoreBubbleHint by PreferenceDelegate(prefs, "com.torlanix.shareprefs.px.retail.store.main.page.first.clicked.bubble.hint", true)

    /**
     * Get Shipping Type
     */
    val shippingTypes: List<String>?
        get() = prefs.getStringSet("com.torlanix.shareprefs.px.retail.store.shipping.type.list", null)?.toList()

    /**
     * Get Selected Shipping Type
     */
    var selectedShippingType by PreferenceDelegate(prefs, "com.torlanix.px.custom.page.retail.store.selector.shipping.type", "")

    /**
     * Get flag to show custom page bubble hint
     */
    var shouldShowCustomPageRetailStoreBubbleHint by PreferenceDelegate(prefs, "com.torlanix.shareprefs.px.retail.store.custom.page.should.show.bubble.hint", true)

    /**
     * Get flag to show shopping cart retail store bubble hint
     */
    private var shouldShowShoppingCartRetailStoreBubbleHint by PreferenceDelegate(prefs, "com.torlanix.shareprefs.px.retail.store.shopping.cart.should.show.bubble.hint", true)

    /**
     * Return is enabled default retail store page
     */
    var isEnabledDefaultRetailStorePage by PreferenceDelegate(prefs, "com.torlanix.shareprefs.px.retail.store.default.page.enable", true)

    /**
     * Return TG code for trades order reminder
     */
    var telriNexReminderTGCode by PreferenceDelegate(prefs, "com.torlanix.shareprefs.px.trades.order.reminder.tg.code", "")

    /**
     * Return order status for trades order reminder
     */
    var telriNexReminderOrderStatus by PreferenceDelegate(prefs, "com.torlanix.shareprefs.px.trades.order.reminder.order.status", "")

    /**
     * Return mode for trades order reminder
     */
    var telriNexReminderMode by PreferenceDelegate(prefs, "com.torlanix.shareprefs.px.trades.order.reminder.mode", "")

    companion object {

        // Public and mutable, so the shared instance can be replaced from outside the companion.
        var instance: RetailStorePrefs? = null

        // Exposed as a static method so Java code can call it without the Companion reference.
        @JvmStatic
        fun getInstance(context: Context): RetailStorePrefs {
            // Double-checked creation; the re-read inside the lock stops two threads from each
            // building an instance.
            var instance = RetailStorePrefs.instance
            if (instance == null) {
                synchronized(this) {
                    instance = RetailStorePrefs.instance
                    if (instance == null) {
                        instance = RetailStorePrefs(context)
                        RetailStorePrefs.instance = instance
                    }
                }
            }
            // Always non-null here, since both branches assign before reaching this line.
            return instance!!
        }
    }
}
