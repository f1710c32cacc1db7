package com.torlanix.module.shoppingcart.ui.checksalepage.loyaltypoint

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import app.shoppingcart.R
import app.shoppingcart.checkout.loyalty.LoyaltyDisplayType
import app.shoppingcart.checkout.loyalty.LoyaltyPointsData
import app.ui.price.PriceFormatter
import java.math.BigDecimal

/**
 * The loyalty point footer: the member's points and a switch to use them on the order (hidden, with
 * its divider, when the cart does not offer points). A toggle tells the listener whether the points
 * are used, how many and for what discount.
 */
class LoyaltyPointFooterView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private var divider: View? = null
    val dividerView get() = divider
    private var onDataChanged: ((Boolean, BigDecimal, BigDecimal) -> Unit)? = null

    init {
        View.inflate(context, R.layout.shoppingcart_loyalty_footer, this)
    }

    fun setDividerView(view: View) {
        divider = view
    }

    fun setData(data: LoyaltyPointsData) {
        val shown = data.displayType != LoyaltyDisplayType.Hide
        visibility = if (shown) View.VISIBLE else View.GONE
        // The divider follows the footer's visibility; it stays null, and is skipped, until
        // setDividerView.
        dividerView?.visibility = visibility
        // stripTrailingZeros then toPlainString prints 120.00 as "120", and 100 (which strips to
        // 1E+2) as "100" rather than in exponent form.
        findViewById<TextView>(R.id.loyalty_point_text).text = context.getString(R.string.shoppingcart_loyalty_point, data.remain.stripTrailingZeros().toPlainString(),
            data.checkPoint.stripTrailingZeros().toPlainString(), PriceFormatter.format(data.checkDiscountPrice).apply { withSymbol = true }.toString())
        findViewById<CompoundButton>(R.id.loyalty_point_switch).apply {
            // Removes the listener first, so setting isChecked from the data is not reported as a
            // toggle by the member.
            setOnCheckedChangeListener(null)
            isChecked = data.isUsing
            // Reports this data's checkPoint and discount; the next setData installs a listener
            // carrying its own values.
            setOnCheckedChangeListener { _, checked -> onDataChanged?.invoke(checked, data.checkPoint, data.checkDiscountPrice) }
        }
    }

    fun setOnDataChanged(listener: (Boolean, BigDecimal, BigDecimal) -> Unit) {
        onDataChanged = listener
    }
}
