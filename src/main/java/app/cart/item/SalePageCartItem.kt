package app.cart.item

import app.ui.adapter.CartItemWrapper
import com.torlanix.data.model.shoppingcart.v4.SalePageList

/**
 * A cart row for one sale page of the shop, with its quantity.
 */
open class SalePageCartItem(val salePage: SalePageList, val shopId: Long, val qty: Int) : CartItemWrapper
