package app.shoppingcart.shippingfooter.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.shoppingcart.R
import app.shoppingcart.checkout.summary.area.ShippingAreaListData
import app.shoppingcart.shippingfooter.ui.data.ShippingDataWrapper
import app.ui.price.PriceFormatter
import java.math.BigDecimal

/**
 * The checkout's shipping and price summary footer, bound to its root view: the shipping area row
 * (its button opens the area selector panel) and the subtotal.
 */
class CheckoutSummaryView(val rootView: View) {
    val context: Context = rootView.context
    val footerView: View = rootView.findViewById(R.id.shopping_cart_footer)
    val shippingSelectorPanel: ExpandPanel = rootView.findViewById(R.id.shopping_cart_shipping_selector)
    val shippingAreaExpandLayout get() = shippingSelectorPanel
    val shippingAreaLayout: View = rootView.findViewById(R.id.shipping_area_layout)
    val shippingAreaButton: View = rootView.findViewById(R.id.shipping_area_button)
    private val shippingAreaText: TextView = rootView.findViewById(R.id.shipping_area_text)
    private val totalText: TextView = rootView.findViewById(R.id.shopping_cart_total)
    val shippingAreaListView = AreaListView()

    fun setExpanded(expanded: Boolean) {
        shippingAreaButton.isSelected = expanded
    }

    /** Shows the area text in the colour, and the total. */
    fun bind(color: Int, text: String, total: BigDecimal) {
        shippingAreaText.setTextColor(color)
        shippingAreaText.text = text
        totalText.text = PriceFormatter.format(total).apply { withSymbol = true }.toString()
    }

    /** The areas the selector panel lists, and the listener told of a pick (the list itself shows them). */
    class AreaListView {
        var listData: ShippingAreaListData? = null
        var listener: ((ShippingDataWrapper) -> Unit)? = null

        fun setData(data: ShippingAreaListData) {
            listData = data
        }

        fun setOnSelectShippingAreaListener(listener: (ShippingDataWrapper) -> Unit) {
            this.listener = listener
        }
    }
}

/** A panel that expands (shows) and collapses (hides), telling its listeners. */
class ExpandPanel @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private var onExpanded: (() -> Unit)? = null
    private var onHidden: (() -> Unit)? = null

    fun isExpanded() = visibility == View.VISIBLE

    fun expand() {
        visibility = View.VISIBLE
        onExpanded?.invoke()
    }

    fun collapse() {
        visibility = View.GONE
        onHidden?.invoke()
    }

    fun setOnExpandedListener(listener: () -> Unit) {
        onExpanded = listener
    }

    fun setOnHiddenListener(listener: () -> Unit) {
        onHidden = listener
    }
}

/** A picked area: the finder is given its id and delivery type, and the panel closes. */
class ShippingAreaSelectListener(private val summaryView: CheckoutSummaryView, private val finder: (Long, Int) -> Unit) :
    (ShippingDataWrapper) -> Unit {
    override fun invoke(area: ShippingDataWrapper) {
        summaryView.shippingSelectorPanel.collapse()
        finder(area.id, area.deliveryTypeId)
    }
}
