package app.shoppingcart.deliveryperiod

import com.torlanix.data.model.shoppingcart.v4.DeliveryPeriodList

/**
 * Implemented both by the presenter's caller and by the dialog, so a pick can update data and
 * close the popup.
 */
interface PeriodSelectedListener {

    /** Call when a delivery period is selected. */
    fun onPeriodSelected(period: DeliveryPeriodList)
}
