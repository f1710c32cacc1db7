/*
 * Card for a coupon bought with points. Its button shows the point cost and, when tapped, hands
 * the bound coupon to an ExchangeClickListener.
 */
package app.gift.coupon.card

import android.content.Context
import android.view.View
import app.gift.coupon.R
import app.ui.util.ActionButtonStyler

class PointExchangeCouponCard : BaseCouponCard {

    private var exchangeListener: ExchangeClickListener? = null

    constructor(context: Context) : super(context, null, 0)

    override fun applyStatusStyle() {
        val iconStar = resources.getDrawable(R.drawable.ic_star_shape_black, null)
        memberLevel.setCompoundDrawablesWithIntrinsicBounds(iconStar, null, null, null)
    }

    override fun applyPoints(points: Double) {
        exchangeButton.visibility = View.VISIBLE

        // Points are truncated before display, so 99.9 shows as 99.
        exchangeButton.text = context.getString(R.string.coupon_point_exchange_list_point_exchange, points.toInt().toString())

        ActionButtonStyler.instance().applyExchangeStyle(exchangeButton)

        // The listener is read at click time, so setting it after binding still takes effect;
        // while none is set, taps do nothing.
        exchangeButton.setOnClickListener {
            exchangeListener?.onExchange(coupon)
        }
    }

    fun setOnClickExchangeListener(listener: ExchangeClickListener) {
        exchangeListener = listener
    }
}
