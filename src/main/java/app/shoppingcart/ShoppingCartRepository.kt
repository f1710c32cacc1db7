package app.shoppingcart

import app.api.ApiReturnCode
import app.common.data.cart.OnCartLoadedListener
import app.common.data.cart.ShoppingCartDataManager
import app.common.rx.CompositeDisposableHelper
import app.shoppingcart.callback.CartErrorCallback
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartV4
import com.torlanix.retrofit.TorlaNixApiClient
import core.common.text.util.ApiUtils
import io.reactivex.Flowable

/** The cart from the server (ShoppingCartV4 calculate and load), kept in the data manager. */
class ShoppingCartRepository(override val dataManager: ShoppingCartDataManager = ShoppingCartDataManager()) : CartSubscriptionManager {
    private val subscriptions = CompositeDisposableHelper()

    override fun getSubscriptions() = subscriptions

    override fun updateShoppingCart(listener: OnCartLoadedListener, errorCallback: CartErrorCallback) =
        load(TorlaNixApiClient.instance.webApiService.calculateShoppingCart(ApiReturnCode.gson.toJson(dataManager)), listener, errorCallback)

    override fun refreshShoppingCart(listener: OnCartLoadedListener) =
        load(TorlaNixApiClient.instance.webApiService.getShoppingCart(dataManager.apply { prepareRefresh() }.shopId), listener, null)

    /** Loads the cart anew for the listener (the gift coupon chooser), the load kept in [helper]. */
    fun loadShoppingCart(helper: CompositeDisposableHelper, listener: OnCartLoadedListener) =
        load(TorlaNixApiClient.instance.webApiService.getShoppingCart(dataManager.apply { prepareRefresh() }.shopId), listener, null, helper)

    /** Calculates the cart again with the data manager's choices for the listener, telling of no error. */
    fun loadShoppingCartSilently(helper: CompositeDisposableHelper, listener: OnCartLoadedListener) =
        load(TorlaNixApiClient.instance.webApiService.calculateShoppingCart(ApiReturnCode.gson.toJson(dataManager)), listener, null, helper)

    /**
     * Loads go into this repository's own subscriptions unless a helper is given.
     */
    private fun load(call: Flowable<ShoppingCartV4>, listener: OnCartLoadedListener, errorCallback: CartErrorCallback?,
                     helper: CompositeDisposableHelper = subscriptions) {
        helper.add(ApiUtils.wrap(call).subscribe({
            // The cart is stored before the listener runs, so the listener sees the manager
            // already updated. A failure leaves the stored cart as it was and is dropped when
            // there is no error callback.
            dataManager.setShoppingCart(it)
            listener.onLoaded(it)
        }, { errorCallback?.onError() }))
    }
}
