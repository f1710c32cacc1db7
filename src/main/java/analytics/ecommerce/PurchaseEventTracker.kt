/*
 * Sends a purchase event through CbdEventClient as a flat map of string keys to string values.
 * logPurchase collects order values in an EventParamsBuilder, whose build encodes them as numbered
 * key and typed-value entries next to the event name under "evtn". Item fields are then appended
 * per sale page group with running numbers by addItemParams, and the map is sent. addCbdParams
 * copies extra entries under a "cbd." prefix.
 */
package analytics.ecommerce

import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics
import com.torlanix.data.model.shoppingcart.v4.SalePageGroupList
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartV4
import app.core.IdManager

class PurchaseEventTracker(
    context: Context,
    idManager: IdManager,
    timeProvider: TimeProvider,
    advertisingIdProvider: AdvertisingIdProvider
) {
    /**
     * One client per tracker, built from the constructor's context, id, time and advertising-id
     * providers.
     */
    val sender = CbdEventClient(
        context,
        idManager,
        timeProvider,
        advertisingIdProvider
    )

    fun logPurchase(
        currency: String?,
        value: Double?,
        transactionId: String?,
        amount: Double?,
        shipping: Double?,
        coupon: String?,
        shoppingCartV4: ShoppingCartV4
    ) {
        // EventParamsBuilder is an inner class, so it is created through this tracker instance,
        // once per purchase.
        val builder = EventParamsBuilder()

        // Null values are accepted here but dropped in build, so a null currency leaves no entry
        // at all.
        builder.put(FirebaseAnalytics.Param.CURRENCY, currency)
        if (value != null)
            builder.put(FirebaseAnalytics.Param.VALUE, value)
        builder.put(FirebaseAnalytics.Param.TRANSACTION_ID, transactionId)
        if (shipping != null)
            builder.put(FirebaseAnalytics.Param.SHIPPING, shipping)
        builder.put(FirebaseAnalytics.Param.COUPON, coupon)
        // The name goes straight into the encoded map under "evtn" and takes no index.
        builder.setEventName("ecommerce_purchase")

        // params is the builder's own encodedParams map, and item entries are written into it.
        val params = builder.build()
        shoppingCartV4.shoppingCartData.salePageGroupList.forEach {
            // Numbering goes on from the items already in params, so every group's items keep
            // their own item_*_N entries.
            addItemParams(params, it)
        }
        sender.send(params)
    }

    fun addItemParams(params: HashMap<String, String>, salePageGroupList: SalePageGroupList) {
        // Builder entries use "evtk"/"evtv" keys, so the first group starts at 1; a first group of
        // two pages writes _1 and _2, and the next group starts at 3.
        var i = params.keys.count { it.startsWith("item_id_") } + 1
        salePageGroupList.salePageList.forEach {
            params["item_id_$i"] = it.salePageId.toString()
            params["item_name_$i"] = it.title
            params["sku_id_$i"] = it.saleProductSKUId.toString()
            params["sku_name_$i"] = it.getSKUPropertyDisplay()
            params["quantity_$i"] = it.qty.toString()
            // averagePayment is sent as a Double string, so 199 becomes "199.0".
            params["price_$i"] = it.averagePayment.toDouble().toString()
            i++
        }
    }

    fun addCbdParams(params: HashMap<String, String>, cbdParams: HashMap<String, String>?) {
        // A null or empty map leaves params unchanged; otherwise each key is prefixed "cbd." and
        // replaces any entry with the same prefixed key.
        if (cbdParams.isNullOrEmpty()) return
        cbdParams.forEach {
            params["cbd.${it.key}"] = it.value
        }
    }

    inner class EventParamsBuilder {
        /**
         * HashMap does not keep insertion order, so index numbers follow its iteration order, not
         * the order of put calls.
         */
        var rawParams = HashMap<String, Any?>()
        /**
         * Built entries go into this map and it is returned as is, so a second build adds to and
         * overwrites the first.
         */
        val encodedParams = HashMap<String, String>()
        val eventNameKey = "evtn"
        val keyTemplate = "evtk%d"
        val stringValueTemplate = "evtvs%d"
        val intValueTemplate = "evtvi%d"
        val doubleValueTemplate = "evtvd%d"

        fun put(key: String, value: Any?) {
            rawParams[key] = value
        }

        fun setEventName(name: String) {
            encodedParams[eventNameKey] = name
        }

        // Encodes each non-null param as a numbered key entry plus a typed value entry.
        fun build(): HashMap<String, String> {
            var index = 1
            for ((key, value) in rawParams) {
                // index rises only for non-null values, so currency, a null value and a
                // transaction id give evtk1 and evtk2 with no gap.
                if (value == null) {
                    continue
                }
                val keyOut = String.format(keyTemplate, index)
                encodedParams[keyOut] = key
                when (value) {
                    is String -> {
                        encodedParams[String.format(
                            stringValueTemplate, index
                        )] = value.toString()
                    }
                    is Int -> {
                        encodedParams[String.format(
                            intValueTemplate, index
                        )] = value.toString()
                    }
                    is Double -> {
                        encodedParams[String.format(
                            doubleValueTemplate, index
                        )] = value.toString()
                    }
                    is Long -> {
                        // A Long shares the "evtvi" value key with Int.
                        encodedParams[String.format(
                            intValueTemplate, index
                        )] = value.toString()
                    }
                }
                index++
            }

            return encodedParams
        }
    }
}
