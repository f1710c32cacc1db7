package app.shop.module.cart.ui.step

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.torlanix.data.model.shoppingcart.v4.PayShippingIntersectionStatus
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartV4

/** The error bar above the cart: its container, the line under it and its text. */
class ShoppingCartTopBar {
    lateinit var container: ViewGroup
    lateinit var decoView: View
    lateinit var textView: TextView

    fun show() {
        container.visibility = View.VISIBLE
        decoView.visibility = View.VISIBLE
    }

    /** What the bar tells: lines the shipping type can't take, a total over the shipping limit, lines the area can't take, or nothing. */
    enum class ErrorType {
        ShippingType, Overweight, OverweightRegion, None;

        companion object {
            fun from(cart: ShoppingCartV4): ErrorType {
                val data = cart.shoppingCartData
                // A cart without data or without the list counts as having no unmapped lines.
                val unmapped = data?.unMappingCheckoutSalePageList.orEmpty()
                // The first match wins. An oversea line with no intersection outranks other
                // unmapped lines, and they outrank the over-limit total. For example, two unmapped
                // lines, one OverseaNoIntersection, give OverweightRegion.
                return when {
                    unmapped.any { it.payShippingIntersectionStatus == PayShippingIntersectionStatus.OverseaNoIntersection } -> OverweightRegion
                    unmapped.isNotEmpty() -> ShippingType
                    data?.checkoutType?.isTotalPriceOverShippingLimit == true -> Overweight
                    else -> None
                }
            }
        }
    }
}
