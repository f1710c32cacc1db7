/*
 * Maps each row to a layout resource id and uses that id both as the view type and as the layout
 * to inflate, so getItemViewType and onCreateViewHolder must stay in step. Binding passes the row
 * and its position to the holder's bind.
 */
package app.feed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.feed.model.ProductAwooTagModel
import app.feed.model.StaffBoardRelatedWorksModel
import app.feed.viewholder.ElevatedViewHolder
import app.feed.viewholder.ProductAwooTagViewHolder
import app.feed.viewholder.StaffBoardRelatedWorksViewHolder
import app.salepage.adapter.SalePageSmallViewHolder
import app.salepage.model.ProductAwooModel
import app.shop.R
import app.shop.common.list.holder.BaseViewHolder
import app.shop.product.ListItem

/**
 * The rows of a feed, each shown by the view holder of its model type: products, tags, staff-board
 * works, and the empty row for any other row.
 */
class FeedAdapter(private val rows: List<ListItem>) : RecyclerView.Adapter<BaseViewHolder>() {

    /**
     * The checks run on the row's runtime type, in order. Any unmatched type, including a new
     * model class, falls through to the empty-row layout.
     */
    override fun getItemViewType(position: Int) = when (rows[position]) {
        is ProductAwooModel -> R.layout.sale_page_small_item_card
        is ProductAwooTagModel -> R.layout.feed_product_awoo_tag
        is StaffBoardRelatedWorksModel -> R.layout.feed_staff_board_related_works
        else -> R.layout.feed_empty_row
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Because viewType is a layout id from getItemViewType, it can be inflated directly.
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return when (viewType) {
            R.layout.sale_page_small_item_card -> SalePageSmallViewHolder(view)
            R.layout.feed_product_awoo_tag -> ProductAwooTagViewHolder(view)
            R.layout.feed_staff_board_related_works -> StaffBoardRelatedWorksViewHolder(view)
            else -> ElevatedViewHolder(view)
        }
    }

    /**
     * The holder receives a plain ListItem, so it depends on getItemViewType having picked the
     * holder that matches the row's type.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) = holder.bind(rows[position], position)

    /**
     * The rows list is used as given: the adapter neither copies it nor signals changes to it.
     */
    override fun getItemCount() = rows.size
}
