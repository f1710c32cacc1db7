package com.shop.module.coupon.ui.view

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.coupon.list.CouponListPresenter
import app.format.CouponDisplayFormatter
import app.gift.coupon.card.BaseCouponItem
import app.gift.coupon.card.GiftClickListener
import app.ui.countdown.CountdownListener
import app.ui.countdown.CountdownManager
import app.ui.date.DateUtils
import app.ui.util.UiHelper
import com.shop.module.coupon.R
import com.shop.module.coupon.manager.CouponAnalytics
import com.shop.module.coupon.manager.CouponManager
import com.shop.module.coupon.model.Coupon
import com.shop.module.coupon.ui.list.item.CouponCardItem
import java.lang.ref.WeakReference
import java.util.Date

/**
 * A coupon's card in the coupon list: where it can be used, its title and use period (counting
 * down in its last day, when a countdown manager is set), a status and a button that subclasses
 * show. A tap goes to the card's listener.
 */
open class BaseCouponCardView(context: Context) : CardView(context), BaseCouponItem, CountdownListener {
    protected val tagView: TextView
    protected val titleView: TextView
    protected val periodView: TextView
    protected val statusView: TextView
    protected val button: Button
    protected lateinit var coupon: Coupon
    private var countdownManager: CountdownManager? = null
    /**
     * One weak reference kept for the card's life, so removeListener receives the same object that
     * addListener got.
     */
    private val selfRef = WeakReference<CountdownListener>(this)

    init {
        inflate(context, R.layout.coupon_card, this)
        layoutParams = RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        // A corner radius of 5 dp, in pixels for this screen's density.
        radius = UiHelper.dpToPx(5, resources.displayMetrics).toFloat()
        tagView = findViewById(R.id.coupon_card_tag)
        titleView = findViewById(R.id.coupon_card_title)
        periodView = findViewById(R.id.coupon_card_period)
        statusView = findViewById(R.id.coupon_card_status)
        button = findViewById(R.id.coupon_card_button)
    }

    override fun bind(coupon: Coupon) {
        this.coupon = coupon
        tagView.text = CouponManager.getCouponTagText(context, coupon)
        titleView.text = coupon.title
        // A recycled card drops its old registration first, so it counts down only for the coupon
        // it now shows.
        countdownManager?.removeListener(selfRef)
        // usingEndDateTime must be non-null; it is read without a check.
        val end = coupon.usingEndDateTime.timeLong
        if (countdownManager != null && DateUtils.isWithinDays(end, 1)) {
            countdownManager!!.addListener(selfRef)
            // Fills the text now rather than waiting for the manager's first tick.
            onTick(System.currentTimeMillis())
        } else {
            periodView.text = context.getString(R.string.coupon_card_period,
                CouponDisplayFormatter.formatDate(context, Date(coupon.usingStartDateTime.timeLong)), CouponDisplayFormatter.formatDate(context, Date(end)))
        }
        // Every bind resets the status and hides the button, so subclasses set theirs after
        // super.bind.
        showStatus(null)
        button.visibility = View.GONE
    }

    override fun onTick(millis: Long) {
        // Clamped at 0, so an ended coupon shows 00 : 00 : 00. For example, 3725000 ms left is
        // 3725 s, shown as 01 : 02 : 05.
        val left = maxOf(0L, coupon.usingEndDateTime.timeLong - millis) / 1000
        // Hours do not wrap at 24: 90000 s shows as 25 : 00 : 00.
        periodView.text = context.getString(R.string.coupon_card_countdown, String.format("%02d : %02d : %02d", left / 3600, left / 60 % 60, left % 60))
    }

    /** Shows the status (greying the card) or, when null, none. */
    protected fun showStatus(status: String?) {
        statusView.text = status
        statusView.visibility = if (status == null) View.GONE else View.VISIBLE
        // An alpha of 0.6 greys the whole card, button included; null restores full opacity.
        alpha = if (status == null) 1f else 0.6f
    }

    open fun setCountdownManager(manager: CountdownManager) {
        countdownManager = manager
    }

    open fun setOnClickCouponListener(listener: GiftClickListener) {
        // coupon is read at click time, so the listener gets the latest bound coupon. A tap before
        // the first bind throws, because coupon is lateinit.
        setOnClickListener { listener.onCouponClick(coupon) }
    }
}

/** An e-coupon's card, with where it can be used and whether it can be used yet. */
class CouponCardView(context: Context) : BaseCouponCardView(context) {
    var presenter: CouponListPresenter? = null
    var couponAnalytics: CouponAnalytics? = null

    fun bindCouponCard(coupon: Coupon, cardState: CouponCardItem.CardState, cardTag: String) {
        bind(coupon)
        // Replaces the tag that bind took from the coupon's own flags with the item's cardTag.
        tagView.text = cardTag
        showStatus(if (cardState == CouponCardItem.CardState.NotStarted) context.getString(R.string.coupon_card_not_started) else null)
    }
}

/** A gift coupon's card without the gift ticket's image and button. */
class GiftCouponSimpleCardView(context: Context) : BaseCouponCardView(context)

/** A gift coupon the member can take: its button takes it (through the exchange listener). */
class ExchangeCouponCardView(context: Context) : BaseCouponCardView(context) {
    fun setOnClickExchangeListener(listener: GiftClickListener) {
        button.setOnClickListener { listener.onCouponClick(coupon) }
    }

    fun bindExchangeCard(coupon: Coupon, isCollecting: Boolean, isCollected: Boolean) {
        bind(coupon)
        button.visibility = View.VISIBLE
        // Disabled while taking and once taken, so another tap cannot send a second claim.
        button.isEnabled = !isCollecting && !isCollected
        button.setText(if (isCollected) R.string.coupon_card_taken else R.string.coupon_card_take)
    }
}

/** A used or expired coupon's card, greyed. */
class HistoryCouponCardView(context: Context) : BaseCouponCardView(context) {
    override fun bind(coupon: Coupon) {
        super.bind(coupon)
        // A coupon that is not redeemed is shown as expired.
        showStatus(context.getString(if (coupon.isRedeemed) R.string.coupon_card_used else R.string.coupon_card_expired))
    }
}
