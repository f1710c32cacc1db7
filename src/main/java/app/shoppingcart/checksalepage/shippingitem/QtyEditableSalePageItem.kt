/*
 * Quantity-editable sale-page line that reports type code 25 and writes quantity edits into the
 * wrapped sale page's qty.
 */
package app.shoppingcart.checksalepage.shippingitem

import app.cart.item.SalePageCartItem
import com.torlanix.data.model.shoppingcart.v4.SalePageList

class QtyEditableSalePageItem(salePage: SalePageList, selectedECouponSlaveId: Long, topMargin: Int) : SalePageCartItem(salePage,
        selectedECouponSlaveId, topMargin) {
    override fun getTypeCode() = 25
    override fun isQuantityEditable() = true
    override fun setQty(qty: Int) {
        salePage.qty = qty
    }
}
