/*
 * Stateless checks on a version-4 shopping cart: whether its subtotal is positive, whether its
 * checkout type flags a price limit, and whether it has gift e-coupon groups.
 */
package app.shoppingcart.checkout

import com.torlanix.data.model.shoppingcart.v4.ShoppingCartV4
import java.math.BigDecimal

object CheckoutUtils {
    fun isSubTotalPositive(shoppingCartV4: ShoppingCartV4): Boolean {
        // If the cart data or subtotal is missing, the subtotal counts as zero, so the result is
        // false.
        val subTotalPayment = shoppingCartV4.shoppingCartData?.subTotalPayment ?: BigDecimal.ZERO
        // compareTo ignores scale, so 0.00 also counts as zero.
        return subTotalPayment.compareTo(BigDecimal.ZERO) > 0
    }

    fun isOverShippingOrPayTypeLimit(shoppingCartV4: ShoppingCartV4): Boolean {
        return shoppingCartV4.shoppingCartData.checkoutType.isTotalPriceOverShippingLimit ||
                shoppingCartV4.shoppingCartData.checkoutType.isTotalPriceOverPayTypeLimit
    }

    fun isUnderPayTypeLowerLimit(shoppingCartV4: ShoppingCartV4): Boolean {
        return shoppingCartV4.shoppingCartData.checkoutType.totalPriceUnderPayTypeLowerLimit ?: false
    }

    fun isGiftECouponGroupListEmpty(shoppingCart: ShoppingCartV4?): Boolean {
        // A null cart, cart data or list counts as empty.
        return shoppingCart?.shoppingCartData?.salePageGiftECouponGroupList?.isEmpty() ?: true
    }

}
