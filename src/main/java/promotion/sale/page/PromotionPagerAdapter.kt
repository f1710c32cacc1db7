/*
 * Builds one pager page per promotion group. Each page is a vertical RecyclerView whose adapter
 * holds the same row list that the presenter's cartDisplay keeps for that group's tag, so rows
 * added there show up after a notify. The row adapter picks a layout by wrapper type and sends add
 * taps to the fragment. Binding the last row asks the presenter for more of that group's list.
 */
package promotion.sale.page

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import app.ui.price.PriceFormatter
import com.torlanix.data.model.promotion.v3.PromotionEngineGroup
import promotion.R
import promotion.sale.page.list.wrapper.CategoryHeaderWrapper
import promotion.sale.page.list.wrapper.HeaderWrapper
import promotion.sale.page.list.wrapper.SalePageWrapper
import java.math.BigDecimal

/** The promotion page's tabs: one page per group, titled with the group's name, listing its rows. */
class PromotionPagerAdapter(private val fragment: PromotionSalePageFragment) : PagerAdapter() {
    /**
     * The index in pages equals the tab position, and the tab listeners look pages up by
     * tab.position.
     */
    val pages = ArrayList<PromotionPage>()

    fun setGroups(groups: List<PromotionEngineGroup>) {
        // Clearing first means calling setGroups again replaces the pages instead of appending
        // duplicates.
        pages.clear()
        for (group in groups) {
            // getItems creates an empty list for a tag it has not seen yet. The adapter gets this
            // same list object, so rows the presenter adds later reach it without building a new
            // adapter.
            val items = fragment.presenter.cartDisplay.getItems(group.tagId)
            val adapter = PromotionSalePageAdapter(fragment, group.tagId, items)
            val list = RecyclerView(fragment.mContext).also {
                it.layoutManager = LinearLayoutManager(fragment.mContext)
                it.adapter = adapter
            }
            pages.add(PromotionPage(group, items, adapter, list))
        }
        // Together with getItemPosition returning POSITION_NONE, this makes the ViewPager destroy
        // and re-instantiate every page, so the new RecyclerViews are used.
        notifyDataSetChanged()
    }

    override fun getCount() = pages.size

    override fun getPageTitle(position: Int) = pages[position].group.name

    /**
     * Each page's view is built once in setGroups and only attached here. The view itself is the
     * page key, which is why isViewFromObject compares by identity.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any = pages[position].view.also { container.addView(it) }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) = container.removeView(item as View)

    override fun isViewFromObject(view: View, item: Any) = view === item

    override fun getItemPosition(item: Any) = POSITION_NONE
}

/** A tab's page: its group, its rows and the list showing them. */
class PromotionPage(val group: PromotionEngineGroup, val items: MutableList<Any>, val adapter: PromotionSalePageAdapter, val view: RecyclerView)

/**
 * A group's rows: the heading, the category tabs and the sale pages (title, price, the group's
 * promotion tool, the add button or "in basket"). Showing the last row asks for more of the list.
 */
class PromotionSalePageAdapter(private val fragment: PromotionSalePageFragment, private val tagId: String, private val items: List<Any>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /** Where the first sale page sits (-1: none). */
    var firstSalePagePosition = -1

    override fun getItemCount() = items.size

    /**
     * onCreateViewHolder uses these same numbers: 2 is a sale page row, 1 is the category tab
     * strip, and 0 is any other row, such as a HeaderWrapper.
     */
    override fun getItemViewType(position: Int) = when (items[position]) {
        is SalePageWrapper -> 2
        is CategoryHeaderWrapper -> 1
        else -> 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = when (viewType) {
            2 -> LayoutInflater.from(parent.context).inflate(R.layout.promotion_sale_page_row, parent, false)
            // The tab strip is a horizontal list. Its adapter is set at bind time to the
            // fragment's categoryAdapter.
            1 -> RecyclerView(parent.context).apply { layoutManager = LinearLayoutManager(parent.context, LinearLayoutManager.HORIZONTAL, false) }
            else -> TextView(parent.context).apply { setPadding(24, 8, 24, 8) }
        }
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = items[position]) {
            is SalePageWrapper -> with(holder.itemView) {
                findViewById<TextView>(R.id.promotion_row_title).text = item.salePage.title
                // A missing price shows as zero. withSymbol is set before toString so the text
                // includes the symbol.
                findViewById<TextView>(R.id.promotion_row_price).text = PriceFormatter.format(item.salePage.price ?: BigDecimal.ZERO).apply { withSymbol = true }.toString()
                findViewById<TextView>(R.id.promotion_row_tool).text = item.promoToolType
                findViewById<TextView>(R.id.promotion_row_add).apply {
                    setText(if (item.inBasket) R.string.promotion_in_basket else R.string.promotion_add_to_basket)
                    // A sale page already in the basket gets a disabled button, so it cannot be
                    // added again from its row.
                    isEnabled = !item.inBasket
                    // The position is read when the tap happens, so it reflects any rows that
                    // shifted after binding.
                    setOnClickListener { fragment.onAddClick(holder.adapterPosition) }
                }
            }
            is CategoryHeaderWrapper -> (holder.itemView as RecyclerView).adapter = fragment.categoryAdapter
            is HeaderWrapper -> (holder.itemView as TextView).text = item.title
        }
        // Binding the last row calls loadMore, which filters the request. For example, with a next
        // index of 100 and 100 sale page rows it fetches from offset 100; with only 40 rows, 40 <
        // 100, so nothing loads.
        if (position == items.size - 1) {
            fragment.presenter.loadMore(tagId)
        }
    }
}
