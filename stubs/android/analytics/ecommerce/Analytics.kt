package analytics.ecommerce

import app.AppEnvironment
import app.core.IdManager
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartV4

/**
 * Plain stand-in for the app's analytics (no analytics SDK runs here): it records each event in
 * [events], in order, so that tests and the launcher can see what was sent.
 */
object Analytics {
    @JvmField
    val events: MutableList<List<String?>> = mutableListOf()

    @JvmStatic
    fun sendEvent(category: String?, action: String?, label: String?) {
        events.add(listOf(category, action, label))
    }

    /** An event with its non-interaction flag (not recorded). */
    @JvmStatic
    fun sendEvent(category: String?, action: String?, label: String?, nonInteraction: Boolean) {
        sendEvent(category, action, label)
    }

    @JvmStatic
    fun trackEvent(category: String?, actionDescription: String?, actionLabel: String?, channel: String?, actionUrl: String?, originUrl: String?) {
        events.add(listOf(category, actionDescription, actionLabel, channel, actionUrl, originUrl))
    }

    @JvmStatic
    fun trackSortOrder(orderType: String?, channel: String) {
        events.add(listOf("sort", orderType, channel))
    }

    @JvmStatic
    fun trackScreen(type: String?, code: String?, title: String?, channel: String?, actionUrl: String?, originUrl: String?) {
        events.add(listOf("screen", type, code, title, channel))
    }

    @JvmStatic
    fun trackView(screen: String, name: String?, id: String, isFirst: Boolean) {
        events.add(listOf("view", screen, name, id))
    }

    @JvmStatic
    fun trackSalePageSelect(category: String, id: String, title: String, channel: String, actionUrl: String?, originUrl: String?) {
        events.add(listOf(category, id, title, channel))
    }

    @JvmStatic
    fun trackCategoryBanner(channel: String, name: String, actionUrl: String?, originUrl: String?) {
        events.add(listOf(name, channel))
    }

    @JvmStatic
    fun logLoginEvent(method: String?, status: String?, time: Long?) {
        events.add(listOf("login", method, status, time?.toString()))
    }
    /** The shop's currency. */
    @JvmStatic
    val currency = "USD"

    val firebaseTracker by lazy { FirebasePurchaseTracker() }

    val purchaseEventTracker by lazy { PurchaseEventTracker(AppEnvironment.appContext, IdManager(), TimeProvider(), AdvertisingIdProvider()) }

    @JvmStatic
    fun sendGaAction(action: String?, label: String?) {
        events.add(listOf("action", action, label))
    }

    @JvmStatic
    fun sendGaScreen(screen: String?) {
        events.add(listOf("screen", screen))
    }

    @JvmStatic
    fun sendFaScreen(screen: String?, name: String?, id: String?, isFirst: Boolean) {
        events.add(listOf("faScreen", screen, name, id))
    }

    @JvmStatic
    fun sendGaEvent(category: String?, action: String?, label: String?) {
        events.add(listOf(category, action, label))
    }

    @JvmStatic
    fun trackViewCart(qty: Int, screen: String?) {
        events.add(listOf("view_cart", qty.toString(), screen))
    }

    @JvmStatic
    fun trackAddToWishList(id: String, title: String?, price: Double?, screen: String?) {
        events.add(listOf("add_to_wishlist", id, title, price?.toString(), screen))
    }

    @JvmStatic
    fun trackRemoveFromCart(id: String, title: String?, price: Double?, skuId: String, skuName: String?, qty: Long) {
        events.add(listOf("remove_from_cart", id, title, price?.toString(), skuId, skuName, qty.toString()))
    }

    /** The ids of the cart's sale pages, in cart order. */
    @JvmStatic
    fun getSalePageIdList(cart: ShoppingCartV4) = cart.shoppingCartData.salePageGroupList.orEmpty().flatMap { it.salePageList }.map { it.salePageId.toString() }

    @JvmStatic
    fun getSalePageTitleList(cart: ShoppingCartV4) = cart.shoppingCartData.salePageGroupList.orEmpty().flatMap { it.salePageList }.map { it.title.orEmpty() }

    @JvmStatic
    fun joinIds(ids: List<String>) = ids.joinToString(",")

    /** "(id)title" of each item, joined. */
    @JvmStatic
    fun joinItems(titles: List<String>, ids: List<String>) = titles.zip(ids) { title, id -> "($id)$title" }.joinToString(",")
}
