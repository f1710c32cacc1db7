/*
 * Holds the overseas and region lists that ShippingAreaListView.setData fills, plus the current
 * mode and flags, and switches the view between the two lists. Each show method sets mode at once
 * but passes the UI update through runWhenDialogDismissed, so the adapter routes clicks by the new
 * mode even before the list on screen changes.
 */
package app.shoppingcart.shippingfooter.ui

import android.view.View
import app.shoppingcart.shippingfooter.ui.data.ShippingAreaMode
import app.shoppingcart.shippingfooter.ui.data.ShippingDataWrapper
import app.shoppingcart.shippingfooter.ui.data.ShippingHintFlag
import com.torlanix.module.shoppingcart.R

class ShippingAreaController(private val view: ShippingAreaListView) {
    var overseaList = listOf<ShippingDataWrapper>()
    /**
     * Starts as the same empty list as overseaList; setData replaces both.
     */
    var regionList = overseaList
    var regionFlag = false
    var mode: ShippingAreaMode = ShippingAreaMode.Oversea
    var initial = true

    fun showOverseaList() {
        view.hintContainer.visibility = View.GONE
        mode = ShippingAreaMode.Oversea
        // Captures the current list so that a later reassignment of overseaList does not change
        // what the deferred callback submits.
        val list = overseaList
        view.runWhenDialogDismissed {
            view.shippingAdapter.submitItems(list)
            view.switchTextView.visibility = View.GONE
            view.titleView.text = view.resources.getString(R.string.shoppingcart_shipping_area_list_title)
        }
    }

    fun showRegionList() {
        // The hint appears only after the first load; showOverseaList hides it again.
        if (!initial) {
            view.setShippingAreaHint(ShippingHintFlag.OnlySomeArea)
        }
        mode = ShippingAreaMode.Region
        view.runWhenDialogDismissed(RegionListAction(view, regionList,
                regionFlag))
    }
}
