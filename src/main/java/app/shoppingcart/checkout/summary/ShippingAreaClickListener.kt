package app.shoppingcart.checkout.summary

import android.view.View
import app.shoppingcart.checkout.summary.area.ShippingAreaListData
import app.shoppingcart.shippingfooter.ui.CheckoutSummaryView

/** The area button: the area list gets the cart's areas and the selector panel opens. */
class ShippingAreaClickListener(private val summaryView: CheckoutSummaryView, private val data: ShippingAreaListData) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // The list gets this cart's areas before the panel expands, so the panel never opens on
        // areas left from an earlier bind.
        summaryView.shippingAreaListView.setData(data)
        summaryView.shippingSelectorPanel.expand()
    }
}
