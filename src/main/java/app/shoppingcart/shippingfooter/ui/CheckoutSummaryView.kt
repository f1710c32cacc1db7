package app.shoppingcart.shippingfooter.ui

import android.content.Context
import android.view.View
import android.widget.TextView
import app.shoppingcart.R
import app.shoppingcart.shippingfooter.ui.data.ShippingDataWrapper
import com.torlanix.base.views.custom.NyBottomSheetDialog
import app.ui.price.PriceFormatter
import java.math.BigDecimal

/**
 * The checkout's shipping and price summary footer, bound to its root view: the shipping area row
 * (its button opens the area list in the selector panel) and the subtotal.
 */
class CheckoutSummaryView(val rootView: View) {
    val context: Context = rootView.context
    val footerView: View = rootView.findViewById(R.id.shopping_cart_footer)
    val shippingSelectorPanel: NyBottomSheetDialog = rootView.findViewById(R.id.shopping_cart_shipping_selector)
    /**
     * This is the same panel as shippingSelectorPanel under another name, not a separate view.
     */
    val shippingAreaExpandLayout get() = shippingSelectorPanel
    val shippingAreaLayout: View = rootView.findViewById(R.id.shipping_area_layout)
    val shippingAreaButton: View = rootView.findViewById(R.id.shipping_area_button)
    private val shippingAreaText: TextView = rootView.findViewById(R.id.shipping_area_text)
    private val totalText: TextView = rootView.findViewById(R.id.shopping_cart_total)
    val shippingAreaListView: ShippingAreaListView = rootView.findViewById(R.id.shopping_cart_shipping_area_list)

    /**
     * This only marks the button as selected or not; it never opens or closes the panel.
     */
    fun setExpanded(expanded: Boolean) {
        shippingAreaButton.isSelected = expanded
    }

    /** Shows the area text in the colour, and the total. */
    fun bind(color: Int, text: String, total: BigDecimal) {
        shippingAreaText.setTextColor(color)
        shippingAreaText.text = text
        // A total of 1234.50 shows as the currency symbol then 1,234.5, because zeros after the
        // point are dropped.
        totalText.text = PriceFormatter.format(total).apply { withSymbol = true }.toString()
    }
}

/** A picked area: the finder is given its id and delivery type, and the panel closes. */
class ShippingAreaSelectListener(private val summaryView: CheckoutSummaryView, private val finder: (Long, Int) -> Unit) :
    (ShippingDataWrapper) -> Unit {
    override fun invoke(area: ShippingDataWrapper) {
        // The panel collapses before the finder runs, so the finder acts with the panel already
        // closed.
        summaryView.shippingSelectorPanel.collapse()
        finder(area.id, area.deliveryTypeId)
    }
}
