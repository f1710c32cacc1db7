/*
 * Shows a paged list of service items as plain text rows, choosing what to show by the type of
 * each item's wrapped data. Sale pages show their title and formatted price, and layout banners
 * show their title. Taps go to two nullable callbacks that the owner sets. For any other data, or
 * a placeholder with no item, neither text nor listener is set.
 */
package app.core.store.salepage.list

import android.view.ViewGroup
import android.widget.TextView
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.core.bff.salepage.SalePageItem
import app.ui.price.PriceFormatter
import com.torlanix.data.model.layout.LayoutTemplateData
import px.salepagelist.data.SalePageItem as ServiceItem

/**
 * The rows of a sale page list: banners, then sale pages (title and price). A tap on a sale page
 * goes to [onItemClick] (id, title, category 0), on a banner to [onBannerClick].
 */
class SalePageAdapter : PagedListAdapter<ServiceItem<*>, SalePageAdapter.Holder>(DIFF) {
    var onItemClick: ((Int, String, Int) -> Unit)? = null
    var onBannerClick: ((LayoutTemplateData?) -> Unit)? = null

    /**
     * Every row is a bare TextView, so viewType is not used.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(TextView(parent.context))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val view = holder.itemView as TextView
        when (val data = getItem(position)?.data) {
            is SalePageItem -> {
                view.text = "${data.title} ${PriceFormatter.format(data.price).apply { withSymbol = true }}"
                // Passes the sale page id, the title (empty when null) and 0 as the third value.
                // Nothing happens when no callback is set.
                view.setOnClickListener { onItemClick?.invoke(data.id, data.title ?: "", 0) }
            }
            is LayoutTemplateData -> {
                view.text = data.title
                view.setOnClickListener { onBannerClick?.invoke(data) }
            }
        }
    }

    /** A row. */
    class Holder(view: TextView) : RecyclerView.ViewHolder(view)

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<ServiceItem<*>>() {
            // Both checks compare whole items with equals, so an item whose equals result changes
            // is treated as a different item.
            override fun areItemsTheSame(oldItem: ServiceItem<*>, newItem: ServiceItem<*>) = oldItem == newItem
            override fun areContentsTheSame(oldItem: ServiceItem<*>, newItem: ServiceItem<*>) = oldItem == newItem
        }
    }
}
