/*
 * Reads the gift e-coupon detail list once, at construction, from the shared cart manager's cached
 * cart. It is null if any level is missing, and later cart changes do not update it.
 */
package app.coupon.ui.giftchooser

import com.torlanix.data.model.ecoupon.GiftECouponDetail
import app.AppEnvironment
import app.common.data.cart.ShoppingCartDataManager

class GiftECouponListHolder() {

    var giftECouponList: List<GiftECouponDetail>? = null
    private val cartManager: ShoppingCartDataManager

    init {
        cartManager = AppEnvironment.getInstance().shoppingCartDataManager
        giftECouponList = cartManager.cartData?.shoppingCartData?.giftECouponCouponDetailList
    }

}
