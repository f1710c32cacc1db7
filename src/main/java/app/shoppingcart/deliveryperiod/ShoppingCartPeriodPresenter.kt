/*
 * Applies a picked delivery period to one cart item. It builds a SelectedDeliveryPeriod from the
 * item's SKU id and the period's value and type, stores it on the item, asks the data manager to
 * update the item, and then passes the period to the given listener.
 */
package app.shoppingcart.deliveryperiod

import com.torlanix.data.model.shoppingcart.v4.DeliveryPeriodList
import com.torlanix.data.model.shoppingcart.v4.SelectedDeliveryPeriod
import app.common.data.cart.ShoppingCartDataManager
import app.cart.item.SalePageCartItem

class ShoppingCartPeriodPresenter(
        private val shoppingCartDataManager: ShoppingCartDataManager,
        private val wrapper: SalePageCartItem,
        private val onPeriodSelectedListener: PeriodSelectedListener
) : PeriodPresenter {

    var view: PeriodView? = null

    override fun onPeriodSelected(period: DeliveryPeriodList) {
        val deliveryPeriod = SelectedDeliveryPeriod(
                wrapper.getSkuId(),
                period.periodValue,
                period.periodTypeDef
        )
        // The item is changed before updateItem so that the update carries the new period.
        wrapper.setDeliveryPeriod(deliveryPeriod)
        shoppingCartDataManager.updateItem(wrapper)

        onPeriodSelectedListener.onPeriodSelected(period)
    }
}
