package app.coupon.ui.giftchooser

import io.reactivex.functions.Consumer

internal class GiftCouponLoadConsumer(val owner: GiftCouponListViewModel): Consumer<Any> {

    /**
     * The emitted value is ignored; each emission sets loading and then fetches the cart again.
     */
    override fun accept(t: Any?) {
        owner.loading.value = true
        owner.cartDataManager.fetchCart(ShoppingCartChangeListener(this))
    }
}
