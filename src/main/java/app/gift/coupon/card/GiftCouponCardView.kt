/*
 * Renders one gift coupon as a fixed-height card: init inflates and styles it, and bind fills the
 * tag, title, image, action button, end-time line, price note and member level from a Coupon. When
 * the use period ends within a day and a CountdownManager was supplied first, bind registers the
 * card through a weak reference, and onTick rewrites the remaining time until the end passes.
 * Because rows are reused, bind first resets the button and end-time visibility, position and
 * alpha, and drops any earlier countdown registration. The image and whole-card click hooks read
 * the coupon, so they need bind to have run.
 */
package app.gift.coupon.card

import android.content.Context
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
import com.shop.module.coupon.manager.CouponManager
import app.ui.ImageLoader
import app.ui.countdown.CountdownListener
import app.ui.countdown.CountdownManager
import app.ui.date.DateUtils
import app.core.common.util.nav.CouponActions
import app.ui.price.PriceFormatHelper
import app.ui.util.ActionButtonStyler
import app.ui.util.UiHelper
import java.lang.ref.WeakReference
import java.util.Date

/**
 * 用於禮物領取頁的優惠券卡片
 */
class GiftCouponCardView(context: Context) : CardView(context, null, 0), BaseCouponItem, CountdownListener {

    /**
     * Each view is found on first access, so none of them may be touched before init inflates the
     * layout.
     */
    private val exchangeButton by lazy { findViewById<Button>(R.id.gift_ticket_take_button) }
    private val couponTitle by lazy { findViewById<TextView>(R.id.gift_ticket_title) }
    private val endTime by lazy { findViewById<TextView>(R.id.gift_ticket_end_time) }
    private val tagText by lazy { findViewById<TextView>(R.id.gift_ticket_tag_text) }
    private val memberLevel by lazy { findViewById<TextView>(R.id.gift_ticket_member_level) }
    private val giftImage by lazy { findViewById<ImageView>(R.id.gift_ticket_img) }
    private val additional by lazy { findViewById<TextView>(R.id.gift_ticket_additional) }

    private var endTimeMillis: Long = 0
    /**
     * One reference object serves for the card's whole life, so removeListener gets the same
     * instance that addListener received.
     */
    private var selfRef = WeakReference<CountdownListener>(this)
    private var countdownManager: CountdownManager? = null

    /**
     * Set by bind and read by onTick, the click hooks and CouponClickListener; reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var coupon: Coupon

    init {
        View.inflate(context, R.layout.gift_ticket, this)

        // 建構元定義layoutParams
        val giftTicketHeight = UiHelper.dpToPx(181, resources.displayMetrics)
        val layoutParams = FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, giftTicketHeight)
        this.layoutParams = layoutParams

        val cardRadius = UiHelper.dpToPx(5, resources.displayMetrics).toFloat()
        this.radius = cardRadius
        val cardShadow = UiHelper.dpToPx(1, resources.displayMetrics).toFloat()
        this.cardElevation = cardShadow
        this.setCardBackgroundColor(ContextCompat.getColor(context, R.color.cms_color_white))

        // 預設顯示的優惠券標籤
        ActionButtonStyler.getInstance().applyTagStyle(tagText)
    }

    override fun bind(coupon: Coupon) {
        this.coupon = coupon

        val couponTag = CouponManager.getCouponTagText(context, coupon)
        tagText.text = couponTag

        couponTitle.text = coupon.title

        val imageUrl = coupon.imageUrl
        if (imageUrl != null) {
            // Prepends "https:" to the stored value before loading it into giftImage.
            ImageLoader.getInstance(context).displayImage("https:" + coupon.imageUrl, giftImage)
        }

        // True once the use period has started, meaning the start time is before now; it decides
        // both the tag style and whether the button is usable.
        val isCouponValid = coupon.usingStartDateTime.timeLong < Date().time
        if (isCouponValid) {
            // 開始時間早於現在時間,代表已經開始
            ActionButtonStyler.getInstance().applyTagStyle(tagText)
        } else {
            // 代表尚未開始的優惠券
            tagText.setBackgroundResource(R.drawable.bg_coupon_offline_tag_invalid)
            tagText.setTextColor(ContextCompat.getColor(context, R.color.cms_color_black_40))
        }

        // A reused card may have been hidden by hideExchangeButton or moved and faded, so these
        // three properties are reset first.
        exchangeButton.visibility = View.VISIBLE
        exchangeButton.translationX = 0f
        exchangeButton.alpha = 1.0f
        ActionButtonStyler.getInstance().applyButtonStyle(exchangeButton)
        if (isCouponValid) {
            exchangeButton.text = context.getString(R.string.take_gift_right_now)
            exchangeButton.isEnabled = true
            exchangeButton.setOnClickListener(CouponClickListener(this))
        } else {
            exchangeButton.isEnabled = false
            exchangeButton.setTextColor(context.getColor(R.color.cms_color_white))
            exchangeButton.setBackgroundResource(R.drawable.coupon_invalid_btn_bg)
            exchangeButton.text = context.getString(R.string.gift_coupon_not_yet_started)
        }

        endTime.visibility = View.VISIBLE
        endTime.translationX = 0f
        endTime.alpha = 1.0f


        // Drops any registration left from a previous coupon bound to this reused card, before
        // deciding again whether to count down.
        countdownManager?.removeListener(selfRef)
        // The live countdown runs only when DateUtils.isWithinDays(end, 1) holds and a manager was
        // set; otherwise the end date is shown as a formatted date.
        if (DateUtils.isWithinDays(coupon.usingEndDateTime.timeLong, 1) && countdownManager != null) {
            endTimeMillis = coupon.usingEndDateTime.timeLong
            countdownManager!!.addListener(selfRef)

            // 以目前時間顯示剩餘時間
            val currentTimeMillis = System.currentTimeMillis()
            var hour = 0
            var min = 0
            var sec: Long = 0

            // Example: end minus now = 3,725,000 ms gives diff 3725 s, so 1 h, 2 min and 5 s,
            // shown as "01 : 02 : 05". An end already past leaves all zeros. Hours are not wrapped
            // at 24.
            if (endTimeMillis >= currentTimeMillis) {
                val diff = (endTimeMillis - currentTimeMillis) / 1000
                hour = (diff / 3600).toInt()
                min = (diff / 60 % 60).toInt()
                sec = diff % 60
            }

            val timeStr = String.format("%02d : %02d : %02d", hour, min, sec)
            if (coupon.isRedeemed || coupon.isExpired) {
                endTime.text = String.format(context.getString(R.string.gift_item_use_countdown), timeStr)
            } else {
                endTime.text = String.format(context.getString(R.string.coupon_redemption_countdown), timeStr)
            }

            endTime.setTextColor(ContextCompat.getColor(context, R.color.cms_color_regularRed))
        } else {
            val usingEndDate = Date(coupon.usingEndDateTime.timeLong)
            val formattedEndDate = CouponDisplayFormatter.formatDate(context, usingEndDate)
            if (coupon.isRedeemed || coupon.isExpired) {
                endTime.text = String.format(context.getString(R.string.coupon_list_item_use_end_time), formattedEndDate)
            } else {
                endTime.text = String.format(context.getString(R.string.coupon_redemption_countdown), formattedEndDate)
            }

            endTime.setTextColor(ContextCompat.getColor(context, R.color.cms_color_black_40))
        }

        // A minimum spend takes priority over the store-only note; when there is both a store
        // restriction and isMinPriceLimited, the note is built inline instead of from resources.
        if (coupon.hasMinPriceLimit) {
            val discountLimit = PriceFormatHelper.parse(coupon.minPriceAmount).apply {
                withCurrency = true
            }.toString()

            val minPriceStr: String = if (coupon.isStoreSpecified && coupon.isMinPriceLimited) {
                "指定門市購買金額滿${discountLimit}可使用"
            } else {
                String.format(context.getString(R.string.coupon_using_min_price), discountLimit)
            }

            additional.text = minPriceStr
            additional.visibility = View.VISIBLE
        } else if (coupon.isStoreSpecified) {
            additional.text = "指定門市使用"
            additional.visibility = View.VISIBLE
        } else {
            additional.visibility = View.GONE
        }

        // Hidden only when the coupon is not for all levels and has no level name; an all-level
        // coupon without a name shows the generic certain_member_coupon text.
        if (!coupon.isAllMemberLevel && coupon.memberLevelName.isNullOrEmpty()) {
            memberLevel.visibility = View.GONE
        } else {
            memberLevel.visibility = View.VISIBLE
            val levelName = coupon.memberLevelName
            val levelText = if (levelName.isNullOrEmpty()) {
                context.getString(R.string.certain_member_coupon)
            } else {
                levelName
            }

            memberLevel.text = levelText
            val memberLevelDrawable = resources.getDrawable(R.drawable.ic_star_shape_black, null)
            memberLevel.setCompoundDrawablesWithIntrinsicBounds(memberLevelDrawable, null, null, null)
        }
    }

    /**
     * Treats millis as the current time and splits it the same way bind does; once the end has
     * passed, it shows 00 : 00 : 00 and unregisters itself.
     */
    override fun onTick(millis: Long) {
        var hour = 0
        var min = 0
        var sec: Long = 0

        if (endTimeMillis >= millis) {
            val diff = (endTimeMillis - millis) / 1000
            hour = (diff / 3600).toInt()
            min = (diff / 60 % 60).toInt()
            sec = diff % 60
        }

        val timeStr = String.format("%02d : %02d : %02d", hour, min, sec)
        endTime.text = String.format(context.getString(if (coupon.isRedeemed || coupon.isExpired) R.string.gift_item_use_countdown
                else R.string.coupon_redemption_countdown), timeStr)

        if (endTimeMillis < millis) {
            countdownManager?.removeListener(selfRef)
        }
    }

    /**
     * Must be called before bind, because bind only registers for ticks when a manager is already
     * present.
     */
    fun setCountdownManager(countdownManager: CountdownManager) {
        this.countdownManager = countdownManager
    }

    /**
     * INVISIBLE keeps the button's space in the layout, and the next bind makes it visible again.
     */
    fun hideExchangeButton() {
        exchangeButton.visibility = View.INVISIBLE
    }

    /**
     * Requires a bound coupon; if there is no image URL, no image click listener is attached.
     */
    fun bindGiftImageClick() {
        if (coupon.imageUrl != null) {
            giftImage.setOnClickListener {
                CouponActions.openImage(context, coupon.imageUrl)
            }
        }
    }

    /**
     * The lambda reads coupon at click time, so after a rebind the listener reports the newly
     * bound coupon.
     */
    fun setOnClickCouponListener(clickListener: GiftClickListener) {
        this.setOnClickListener {
            clickListener.onCouponClick(coupon)
        }
    }
}
