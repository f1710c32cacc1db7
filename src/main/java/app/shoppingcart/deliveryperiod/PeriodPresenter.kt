package app.shoppingcart.deliveryperiod

import com.torlanix.data.model.shoppingcart.v4.DeliveryPeriodList

/** View Delegate. */
interface PeriodPresenter {

    /** Update cart item info when a delivery period is selected. */
    fun onPeriodSelected(period: DeliveryPeriodList)
}
