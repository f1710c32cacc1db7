/*
 * Base card view for one coupon in a list. The constructor inflates the shared layout and fixes
 * size and look, and bindCoupon fills the tag, title, image, points, end time, extra hint and
 * member level, calling the subclass hooks applyPoints and applyStatusStyle along the way. The
 * end-time line shows either a formatted date or a live hh : mm : ss countdown. For the countdown
 * the card registers itself, through a weak reference, with a CountdownManager whose onTick calls
 * redraw the text until the end passes. The manager has to be set before binding, or only the date
 * form is ever shown.
 */
package app.gift.coupon.card

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import app.format.CouponDisplayFormatter
import app.gift.coupon.R
import app.gift.coupon.model.Coupon
import app.ui.ImageLoader
import app.ui.countdown.CountdownListener
import app.ui.countdown.CountdownManager
import app.ui.date.DateUtils
import app.core.common.util.nav.CouponActions
import app.ui.format.DiscountLimitFactory
import app.ui.util.ActionButtonStyler
import app.ui.util.UiHelper
import binding.bindView
import java.lang.ref.WeakReference
import java.util.Date

abstract class BaseCouponCard : CardView, CouponItem, CountdownListener {

    /**
     * Views are resolved by id through bindView from the gift_ticket layout inflated in the
     * constructor. They are public because subclasses, the companion helpers of TakeCouponCard and
     * ExchangeAnimatorListener restyle them directly.
     */
    val exchangeButton: Button by bindView(R.id.gift_ticket_take_button)
    val couponTitle: TextView by bindView(R.id.gift_ticket_title)
    val mLoading: ImageView by bindView(R.id.gift_ticket_loading)
    val endTime: TextView by bindView(R.id.gift_ticket_end_time)
    val tagText: TextView by bindView(R.id.gift_ticket_tag_text)
    val memberLevel: TextView by bindView(R.id.gift_ticket_member_level)
    val additional: TextView by bindView(R.id.gift_ticket_additional)
    private val giftImage: ImageView by bindView(R.id.gift_ticket_img)

    /**
     * Assigned only in bindCoupon. Any method or click handler that reads it before the first bind
     * throws UninitializedPropertyAccessException.
     */
    lateinit var coupon: Coupon

    /**
     * Epoch milliseconds of the end time currently shown, written by updateEndTime and read on
     * every tick.
     */
    private var endTimeMillis: Long = 0

    /** Whether the end time counted down is the using one (taken) or the take one. */
    private var countdownTaken = false

    /**
     * The same wrapper object is handed to both addListener and removeListener, so the card's
     * registration is always referred to by one instance.
     */
    private val countdownListener: WeakReference<CountdownListener> = WeakReference(this)

    /**
     * While null, updateEndTime never registers for ticks and always falls back to the date form.
     */
    private var countdownManager: CountdownManager? = null

    /**
     * Height is fixed at 181 dp at full parent width, with 5 dp corners and 1 dp elevation, each
     * converted through UiHelper.dpToPx with the current display metrics.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.gift_ticket, this)
        layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, UiHelper.dpToPx(181, resources.displayMetrics))
        radius = UiHelper.dpToPx(5, resources.displayMetrics).toFloat()
        cardElevation = UiHelper.dpToPx(1, resources.displayMetrics).toFloat()
        setCardBackgroundColor(ContextCompat.getColor(context, R.color.cms_color_white))
        ActionButtonStyler.instance().applyTagStyle(tagText)
    }

    /**
     * Called last in bindCoupon, after all texts are set, so subclasses can recolor what the base
     * class filled in.
     */
    abstract fun applyStatusStyle()

    /**
     * Called from bindCoupon before the end time is refreshed; each subclass sets the button's
     * text, background and click behavior here.
     */
    abstract fun applyPoints(points: Double)

    /**
     * Fills source into a string template. For a coupon that is expired or not yet started, the
     * template depends on whether the time is the using or the taking end and whether it is a
     * countdown or a date. Otherwise one redemption-countdown template is used, whatever the two
     * flags say.
     */
    fun formatCountdownText(source: String, isTaken: Boolean, isCountingDown: Boolean): String {
        if (coupon.isExpired || coupon.isNotStarted) {
            return when {
                isTaken && isCountingDown -> context.getString(R.string.gift_item_use_countdown).format(source)
                isTaken && !isCountingDown -> context.getString(R.string.coupon_list_item_use_end_time).format(source)
                !isTaken && isCountingDown -> context.getString(R.string.gift_item_take_countdown).format(source)
                else /*!isTaken && !isCountingDown*/ -> context.getString(R.string.coupon_list_item_take_end_time).format(source)
            }
        } else {
            return context.getString(R.string.coupon_redemption_countdown).format(source)
        }
    }

    /**
     * Recomputes the remaining time on each tick. For example, 3,723,500 ms left truncates to 3723
     * s, which splits into 1 h, 2 min and 3 s and is shown as 01 : 02 : 03. Once the end has
     * passed, all three parts are zero.
     */
    override fun onTick(nowMillis: Long) {
        val interval: Long
        val hours: Int
        val minutes: Int
        val seconds: Int
        if (endTimeMillis >= nowMillis) {
            interval = (endTimeMillis - nowMillis) / 1000
            hours = (interval / 3600).toInt()
            minutes = (interval % 3600 / 60).toInt()
            seconds = (interval % 60).toInt()
        } else {
            hours = 0
            minutes = 0
            seconds = 0
        }
        val text = String.format("%02d : %02d : %02d", hours, minutes, seconds)
        endTime.text = formatCountdownText(text, countdownTaken, true)
        // Checked after the text is set, so the 00 : 00 : 00 frame is drawn before the card stops
        // listening.
        if (endTimeMillis < nowMillis) {
            countdownManager?.removeListener(countdownListener)
        }
    }

    /**
     * Attaches a listener only when an image URL exists. The listener reads coupon.imageUrl at
     * click time, so it uses whichever coupon is bound then.
     */
    fun setupGiftImageClick() {
        if (coupon.imageUrl != null) {
            giftImage.setOnClickListener {
                CouponActions.openImage(context, coupon.imageUrl)
            }
        }
    }

    /**
     * With a discount limit, the line shows the limit, with its label on, inside the minimum-price
     * template. A fixed literal is used instead when the coupon both has a minimum purchase and is
     * already taken. Without a limit, a fixed literal appears only when hasMinPurchase is true;
     * otherwise the line is hidden.
     */
    fun updateAdditionalText() {
        if (coupon.hasDiscountLimit) {
            val limit = DiscountLimitFactory.create(coupon.discountLimit)
            limit.showLabel = true
            val limitText = limit.toString()
            val hintText = if (coupon.hasMinPurchase) {
                if (coupon.isTaken) {
                    "指定門市購買金額滿$limitText" + "可使用"
                } else {
                    context.getString(R.string.coupon_using_min_price).format(limitText)
                }
            } else {
                context.getString(R.string.coupon_using_min_price).format(limitText)
            }
            additional.text = hintText
            additional.visibility = View.VISIBLE

        } else {
            if (coupon.hasMinPurchase) {
                additional.text = "指定門市使用"
                additional.visibility = View.VISIBLE
            } else {
                additional.visibility = View.GONE
            }
        }
    }

    /**
     * The coupon is stored first because every hook and helper below reads this.coupon.
     * applyPoints runs before refreshEndTime, and applyStatusStyle runs last.
     */
    override fun bindCoupon(coupon: Coupon) {
        this.coupon = coupon

        // Both channels, online only and offline only each get their own tag text; a coupon with
        // neither gets an empty tag.
        tagText.text = when {
            coupon.isOffline && coupon.isOnline -> context.resources.getString(R.string.coupon_tag_offline_and_online)
            coupon.isOnline -> context.resources.getString(R.string.coupon_tag_online)
            coupon.isOffline -> context.resources.getString(R.string.coupon_tag_offline)
            else -> ""
        }

        couponTitle.text = coupon.title

        // The image is loaded only when imageUrl is non-null, and the address passed to the loader
        // is "https:" followed by the stored value.
        coupon.imageUrl?.also { imageUrl ->
            ImageLoader
                    .with(context)
                    .load("https:" + imageUrl, giftImage)
        }

        applyPoints(coupon.points)

        refreshEndTime()

        updateAdditionalText()

        // The member line appears when the coupon is for any member or has a level name. A
        // non-empty name is shown as is; otherwise a generic certain-member string is used.
        if (coupon.isAnyMember || coupon.memberLevelName?.isNotEmpty() == true) {
            memberLevel.visibility = View.VISIBLE
            memberLevel.text = if (coupon.memberLevelName.isNullOrEmpty()) {
                context.getString(R.string.certain_member_coupon)
            } else {
                coupon.memberLevelName
            }
        } else {
            memberLevel.visibility = View.GONE
        }

        applyStatusStyle()
    }

    /**
     * Resets the view's visibility, horizontal translation and alpha to their resting values. It
     * then drops any earlier registration, so each call starts with the card not registered with
     * the manager.
     */
    fun updateEndTime(endTime: Long, isTaken: Boolean) {
        endTimeMillis = endTime
        countdownTaken = isTaken
        this.endTime.visibility = View.VISIBLE
        this.endTime.translationX = 0f
        this.endTime.alpha = 1f
        countdownManager?.removeListener(countdownListener)
        // Within a day of the end time, show a live countdown instead of the date
        if (DateUtils.isWithinDays(endTime, 1) && countdownManager != null) {
            // The countdown branch needs both a manager and an end within one day. The countdown
            // is drawn in red here; the date form below uses a muted color.
            countdownManager?.addListener(countdownListener)
            // Uses the same split as onTick so the first frame matches the following
            // ticks.
            val now = System.currentTimeMillis()
            val interval: Long
            val hours: Int
            val minutes: Int
            val seconds: Int
            if (endTime >= now) {
                interval = (endTime - now) / 1000
                hours = (interval / 3600).toInt()
                minutes = (interval % 3600 / 60).toInt()
                seconds = (interval % 60).toInt()
            } else {
                hours = 0
                minutes = 0
                seconds = 0
            }
            val text = String.format("%02d : %02d : %02d", hours, minutes, seconds)
            this.endTime.text = formatCountdownText(text, isTaken, true)
            this.endTime.setTextColor(ContextCompat.getColor(context, R.color.cms_color_regularRed))
        } else {
            // Date form: the end time is formatted by CouponDisplayFormatter and passed on with
            // isCountingDown set to false.
            val text = CouponDisplayFormatter.format(context, Date(endTime))
            this.endTime.text = formatCountdownText(text, isTaken, false)
            this.endTime.setTextColor(ContextCompat.getColor(context, R.color.cms_color_black_40))
        }
    }

    /**
     * Shows the coupon's take deadline, with the taken flag set to false.
     */
    fun refreshEndTime() {
        updateEndTime(coupon.endDateTime.timeLong, false)
    }

    /**
     * Shows the coupon's using deadline, with the taken flag set to true; it is called once a
     * coupon counts as taken.
     */
    fun refreshUsingEndTime() {
        updateEndTime(coupon.usingEndDateTime.timeLong, true)
    }

    /**
     * Only stores the manager. An end time that is already displayed is not switched to a
     * countdown until updateEndTime runs again.
     */
    fun setCountdownManager(countdownManager: CountdownManager) {
        this.countdownManager = countdownManager
    }

    /**
     * A whole-card click forwards the coupon bound at click time. The method is open so subclasses
     * can replace this behavior.
     */
    open fun setOnClickCouponListener(listener: GiftClickListener) {
        setOnClickListener { listener.onCouponClick(coupon) }
    }
}
