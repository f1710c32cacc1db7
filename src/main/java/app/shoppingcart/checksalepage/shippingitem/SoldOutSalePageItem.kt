package app.shoppingcart.checksalepage.shippingitem

import app.cart.item.SalePageCartItem
import com.torlanix.data.model.shoppingcart.v4.SalePageList

/**
 * A sold-out line; it differs from its base only by reporting type code 4.
 */
class SoldOutSalePageItem(salePage: SalePageList, shopId: Long, qty: Int) : SalePageCartItem(salePage,
        shopId, qty) {
    override fun getTypeCode() = 4
}
