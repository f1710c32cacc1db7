package app.shoppingcart.deliveryperiod

import com.torlanix.data.model.shoppingcart.v4.DeliveryPeriodList

/** View interface for the delivery period option. */
interface PeriodView {

    /**
     * Show information of the selected delivery period.
     *
     * @param period Information of the selected delivery period. Should be null if there is no
     * selected delivery period
     */
    fun showSelectedPeriod(period: DeliveryPeriodList?)
}
