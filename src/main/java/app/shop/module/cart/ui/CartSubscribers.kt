package app.shop.module.cart.ui

import app.shop.module.cart.listener.OnAddTraceListener
import app.shop.module.cart.listener.OnDeleteListener
import app.shop.module.cart.listener.OnUpdateQtyListener
import com.torlanix.data.model.apiresponse.ReturnCode
import com.torlanix.module.shoppingcart.ui.checksalepage.ShoppingCartCheckSalePageFragment
import com.torlanix.retrofit.TorlaNixApiClient
import io.reactivex.functions.Function
import io.reactivex.subscribers.DisposableSubscriber
import org.reactivestreams.Publisher

/** A cart screen call's subscriber: the answer goes to [next]; a failure ends the screen's loading and goes to [failed]. */
open class CartSubscriber<T>(private val fragment: ShoppingCartCheckSalePageFragment, private val next: (T) -> Unit,
                             private val failed: () -> Unit = {}) : DisposableSubscriber<T>() {
    override fun onNext(t: T) = next(t)

    // The loading state ends only while the fragment is attached, but failed runs either way.
    override fun onError(t: Throwable) {
        if (fragment.isAdded) {
            fragment.hideLoadingState()
        }
        failed()
    }

    // Nothing to do on completion: the answer already went to next in onNext.
    override fun onComplete() {}
}

/** The cart count (the screen only needs it asked for again). */
class ShoppingCartLoadSubscriber(fragment: ShoppingCartCheckSalePageFragment, loaded: () -> Unit) :
    CartSubscriber<String>(fragment, { loaded() })

/** A quantity change's answer. */
class ShoppingCartItemDetailSubscriber(fragment: ShoppingCartCheckSalePageFragment, listener: OnUpdateQtyListener) :
    CartSubscriber<ReturnCode<*>>(fragment, listener::onResult, listener::onError)

/** A move to the favourites, done. */
class ShoppingCartItemErrorSubscriber(fragment: ShoppingCartCheckSalePageFragment, listener: OnAddTraceListener) :
    CartSubscriber<String>(fragment, { listener.onSuccess() })

/** A deleted line. */
class ShoppingCartItemMessageSubscriber(fragment: ShoppingCartCheckSalePageFragment, listener: OnDeleteListener) :
    CartSubscriber<String>(fragment, listener::onDeleted)

/** Once the line is a favourite, deletes it from the cart. */
class ShoppingCartItemErrorFlatMap(private val fragment: ShoppingCartCheckSalePageFragment, private val shopId: Int,
                                   private val salePageId: Int, private val skuId: Int, private val groupSeq: Int,
                                   private val optionalTypeDef: String, private val optionalTypeId: Int) :
    Function<String, Publisher<String>> {
    // The add's answer is not read. The delete starts only once the add has emitted, so a failed
    // add never deletes the line.
    override fun apply(added: String): Publisher<String> =
        TorlaNixApiClient.deleteShoppingCartItem(shopId, salePageId, skuId, groupSeq, optionalTypeDef, optionalTypeId)
}
