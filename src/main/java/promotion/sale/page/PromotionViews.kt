package promotion.sale.page

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.core.common.util.nav.CouponActions
import app.ui.ImageLoader
import app.ui.date.DateUtils
import com.torlanix.data.model.promotion.v3.PromotionEngineDetail
import promotion.R
import promotion.sale.page.list.wrapper.SalePageWrapper
import java.util.TimeZone

/** The promotion page's header: picture, top label, name, schedule, rules and the detail button. */
class PromotionHeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val image: ImageView
    private val topLabel: TextView
    private val title: TextView
    private val schedule: TextView
    private val rules: LinearLayout
    private val detail: View

    init {
        orientation = VERTICAL
        // The orientation is set before inflating, so the inflated children stack vertically.
        View.inflate(context, R.layout.promotion_header, this)
        image = findViewById(R.id.promotion_header_image)
        topLabel = findViewById(R.id.promotion_header_top_label)
        title = findViewById(R.id.promotion_header_title)
        schedule = findViewById(R.id.promotion_header_schedule)
        rules = findViewById(R.id.promotion_header_rules)
        detail = findViewById(R.id.promotion_header_detail)
    }

    fun hideImage() {
        image.visibility = View.GONE
    }

    fun setImage(url: String) {
        // Made visible before the load starts, so an image shown after hideImage appears once it
        // arrives.
        image.visibility = View.VISIBLE
        ImageLoader.get(context).load(url, image)
    }

    fun hideTopLabel() {
        topLabel.visibility = View.GONE
    }

    fun setMemberLevelText(text: String) {
        topLabel.text = text
        topLabel.visibility = View.VISIBLE
    }

    fun setTitle(text: String) {
        title.text = text
    }

    fun hideSchedule() {
        schedule.visibility = View.GONE
    }

    /** The promotion's period; a tap runs the listener. */
    fun setSchedule(data: PromotionEngineDetail.Data?, listener: View.OnClickListener) {
        // A null data or a missing date reaches promotionDate as null, which formats time 0, so no
        // date text fails.
        schedule.text = context.getString(R.string.promotion_schedule, promotionDate(data?.startDateTime?.timeLong), promotionDate(data?.endDateTime?.timeLong))
        schedule.visibility = View.VISIBLE
        schedule.setOnClickListener(listener)
    }

    fun hideRule() {
        rules.visibility = View.GONE
    }

    /** One line per rule. */
    fun setRule(list: List<String>) {
        // Old lines are removed first, so a second call replaces the rules instead of adding to
        // them. An empty list leaves the block visible but blank.
        rules.removeAllViews()
        list.forEach { rule -> rules.addView(TextView(context).apply { text = rule }) }
        rules.visibility = View.VISIBLE
    }

    fun setOnClickDetailListener(listener: View.OnClickListener) = detail.setOnClickListener(listener)
}

/** A date of the promotion as the page shows it. */
internal fun promotionDate(time: Long?) = DateUtils.formatDate(time ?: 0, DateUtils.getDefaultDatePattern(), TimeZone.getDefault())

/**
 * The member's basket at the bottom of the promotion page: how many of the promotion's sale pages
 * it holds ([basketItemList], by sale page id) and the period they count for; a guest gets the
 * login button.
 */
class PromotionBasketView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    // Set by the fragment in onCreateView. A login tap or updateBasket before that throws
    // UninitializedPropertyAccessException.
    lateinit var fragment: PromotionSalePageFragment
    val basketItemList = ArrayList<Int>()
    private val countText: TextView
    private val periodText: TextView
    private val loginButton: View

    init {
        orientation = VERTICAL
        View.inflate(context, R.layout.promotion_basket, this)
        countText = findViewById(R.id.promotion_basket_count)
        periodText = findViewById(R.id.promotion_basket_period)
        loginButton = findViewById<View>(R.id.promotion_basket_login).apply {
            // fragment is read when the tap happens, not at init, so it is enough to set it after
            // inflation.
            setOnClickListener { CouponActions.openLogin(context, fragment, null, null) }
        }
        // Called from init so the count reads 0 before any basket arrives.
        showCount()
    }

    /** The sale pages in the basket as the server has them. */
    fun setItems(salePageIds: List<Int>?) {
        basketItemList.clear()
        // A null list empties the basket.
        basketItemList.addAll(salePageIds.orEmpty())
        showCount()
    }

    /** The sale page of the shown group's row went into the basket, for the promotion's period. */
    fun updateBasket(startTime: Long, endTime: Long, position: Int) {
        val presenter = fragment.presenter
        // The row is looked up in the current group's items. A position out of range, or a row
        // that is not a sale page, changes neither the count nor the period.
        val row = presenter.cartDisplay.getItems(presenter.currentTagId).getOrNull(position) as? SalePageWrapper ?: return
        // Ids stay unique, so adding the same sale page twice does not raise the count.
        if (row.salePage.salePageId !in basketItemList) {
            basketItemList.add(row.salePage.salePageId)
        }
        showCount()
        // Shows the period passed in, formatted like the header schedule.
        periodText.text = context.getString(R.string.promotion_schedule, promotionDate(startTime), promotionDate(endTime))
        periodText.visibility = View.VISIBLE
    }

    fun setBasketLoginVisibility(visible: Boolean) {
        loginButton.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun showCount() {
        countText.text = context.getString(R.string.promotion_basket_count, basketItemList.size)
    }
}
