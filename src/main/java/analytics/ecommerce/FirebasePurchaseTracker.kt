/*
 * Logs a Firebase purchase event for a cart. logPurchase puts order-level values into a Bundle,
 * then turns the pages chosen by getProductMap into an items array of per-item Bundles.
 * getProductMap drops later sale pages that repeat a (salePageId, skuId) pair. The
 * FirebaseAnalytics instance is created lazily on first use by FirebaseAnalyticsFactory, which may
 * also set the user id at that moment.
 */
package analytics.ecommerce

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.torlanix.data.model.shoppingcart.v4.SalePageGroupList
import com.torlanix.data.model.shoppingcart.v4.SalePageList
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartV4
import app.AppEnvironment
import app.core.IdManager

class FirebasePurchaseTracker {
    /**
     * The lazy delegate calls the factory once per tracker instance, on first access, so the
     * user-id check happens only then.
     */
    val analytics by lazy(FirebaseAnalyticsFactory)

    fun logPurchase(
        shoppingCartV4: ShoppingCartV4,
        currency: String?,
        value: Double?,
        transactionId: String?,
        amount: Double?,
        shipping: Double?,
        coupon: String?
    ) {
        val bundleMap = Bundle()
        // Strings are stored even when null, while value and shipping are skipped when null
        // because putDouble needs a non-null Double.
        bundleMap.putString(FirebaseAnalytics.Param.CURRENCY, currency)
        if (value != null)
            bundleMap.putDouble(FirebaseAnalytics.Param.VALUE, value)
        bundleMap.putString(FirebaseAnalytics.Param.TRANSACTION_ID, transactionId)
        if (shipping != null)
            bundleMap.putDouble(FirebaseAnalytics.Param.SHIPPING, shipping)
        bundleMap.putString(FirebaseAnalytics.Param.COUPON, coupon)

        val products = getProductMap(shoppingCartV4)
        // Sized to the deduplicated map, so a repeated (salePageId, skuId) pair yields one item
        // and the repeat's quantity is not added.
        val bundleProducts: Array<Bundle?> = arrayOfNulls(products.size)
        // mutableMapOf keeps insertion order, so items come out in cart order and i matches each
        // array slot.
        for ((i, product) in products.toList().withIndex()) {
            val salePage = product.second
            val id = salePage.salePageId.toString()
            val name = salePage.title
            val quantity = salePage.qty.toLong()
            // The per-unit price, as Firebase multiplies it by the quantity.
            val price = salePage.price.toDouble()

            // Both apply blocks act on the same Bundle, which ends with id, name, quantity and
            // price.
            bundleProducts[i] = Bundle().apply {
                putString(FirebaseAnalytics.Param.ITEM_ID, id)
                putString(FirebaseAnalytics.Param.ITEM_NAME, name)
            }.apply {
                putLong(FirebaseAnalytics.Param.QUANTITY, quantity)
                putDouble(FirebaseAnalytics.Param.PRICE, price)
            }
        }
        bundleMap.putParcelableArray(FirebaseAnalytics.Param.ITEMS, bundleProducts)
        analytics.logEvent(FirebaseAnalytics.Event.PURCHASE, bundleMap)
    }

    // Keeps the first sale page seen for each (salePageId, skuId) pair, in cart order.
    private fun getProductMap(shoppingCartV4: ShoppingCartV4) = mutableMapOf<Pair<Int, Int?>, SalePageList>().apply {
        val salePageGroupList: List<SalePageGroupList> = shoppingCartV4.shoppingCartData.salePageGroupList
        for (saleGroup in salePageGroupList) {
            for (salePage in saleGroup.salePageList) {
                // A null SKU id is its own key, so (5, null) and (5, 7) count as two items while
                // two (5, 7) pages count as one.
                val key = salePage.salePageId to salePage.saleProductSKUId
                if (!containsKey(key)) {
                    put(key, salePage)
                }
            }
        }
    }

    private object FirebaseAnalyticsFactory : Function0<FirebaseAnalytics> {
        override fun invoke(): FirebaseAnalytics = FirebaseAnalytics
            .getInstance(AppEnvironment.context)
            .apply {
                // The user id is the IdManager guid and is set only when the registry allows
                // user-id tracking at creation time.
                if (TrackerRegistry.isUserIdTrackingEnabled())
                    setUserId(IdManager().guid)
            }
    }
}
