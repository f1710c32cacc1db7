/*
 * Card for a coupon that is taken rather than bought. bind drives three states. While exchanging,
 * CouponAnimators animates the button into the loading view. Once taken, the card shows the using
 * deadline and a take-now button that opens the coupon detail. Otherwise, the take button forwards
 * the coupon to the ExchangeClickListener. The companion helpers are called by
 * ExchangeAnimatorListener to set the button state after a take completes.
 */
package app.gift.coupon.card

import android.content.Context
import android.view.View
import app.gift.coupon.R
import app.gift.coupon.model.Coupon
import app.core.common.util.nav.CouponActions
import app.ui.util.ActionButtonStyler

class TakeCouponCard : BaseCouponCard {

    private var exchangeListener: ExchangeClickListener? = null

    /**
     * Created in the constructor and read by ExchangeAnimatorListener to run the re-entry
     * animation after a take.
     */
    var animators: CouponAnimators? = null

    constructor(context: Context) : super(context, null, 0) {
        animators = CouponAnimators()
    }

    override fun applyStatusStyle() {
        val iconStar = resources.getDrawable(R.drawable.ic_star_shape_black, null)
        memberLevel.setCompoundDrawablesWithIntrinsicBounds(iconStar, null, null, null)
    }

    override fun applyPoints(points: Double) {
        exchangeButton.visibility = View.VISIBLE

        exchangeButton.setOnClickListener {
            exchangeListener?.onExchange(coupon)
        }

        exchangeButton.text = context.getString(R.string.coupon_list_item_take)
        exchangeButton.isEnabled = true

        ActionButtonStyler.instance().applyExchangeStyle(exchangeButton)
    }

    /**
     * Replaces the exchange click set in applyPoints with one that opens the coupon detail for the
     * bound coupon.
     */
    fun applyTakeNow() {
        exchangeButton.visibility = View.VISIBLE
        exchangeButton.text = context.getString(R.string.take_gift_right_now)

        ActionButtonStyler.instance().applyTakeNowStyle(exchangeButton)

        exchangeButton.setOnClickListener {
            CouponActions.openCouponDetail(
                    context,
                    coupon.id,
                    coupon.slaveId,
                    "arg_from_direct_gift_coupon_list")
        }

        exchangeButton.isEnabled = true
    }

    fun setOnClickExchangeListener(listener: ExchangeClickListener) {
        exchangeListener = listener
    }

    companion object {

        @JvmStatic
        fun showTakeNow(card: TakeCouponCard) {
            card.applyTakeNow()
        }

        @JvmStatic
        fun showNotYetStarted(card: TakeCouponCard) {
            card.exchangeButton.visibility = View.VISIBLE
            card.exchangeButton.text = card.context.getString(R.string.gift_coupon_not_yet_started)
            card.exchangeButton.isEnabled = false
            card.exchangeButton.setBackgroundResource(R.drawable.coupon_invalid_btn_bg)
            card.exchangeButton.setOnClickListener(GiftCouponClickListener(card))
        }
    }

    /**
     * coupon must be non-null, or the !! throws. bindCoupon has already run applyPoints and
     * refreshEndTime, so each branch only adjusts state on top of that. The takeable branch also
     * hides a loading view that an earlier exchange may have shown.
     */
    fun bind(coupon: Coupon?, isExchanging: Boolean, isUsing: Boolean) {
        bindCoupon(coupon!!)

        // isExchanging takes priority over isUsing when both are true.
        if (isExchanging) {
            animators?.startExchange(exchangeButton, mLoading)
        } else if (isUsing) {
            refreshUsingEndTime()
            applyTakeNow()
        } else {
            refreshEndTime()
            exchangeButton.visibility = View.VISIBLE
            mLoading.visibility = View.GONE
            exchangeButton.text = context.getString(R.string.coupon_list_item_take)
            exchangeButton.isEnabled = true
            ActionButtonStyler.instance().applyExchangeStyle(exchangeButton)
        }
    }
}
