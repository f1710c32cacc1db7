/*
 * Binds a ProductAwooTagModel into the AwooTagView of the item layout: it passes the tags with a
 * false flag, then sets the screen name from a string resource and the screen value from the
 * count.
 */
package app.feed.viewholder

import android.view.View

import app.feed.model.ProductAwooTagModel

import com.torlanix.category.ui.AwooTagView

import app.shop.R
import app.shop.common.list.holder.BaseViewHolder

class ProductAwooTagViewHolder(itemView: View) : BaseViewHolder(itemView) {

    /**
     * Looked up once per holder and reused on every rebind.
     */
    private val awooTagView: AwooTagView = itemView.findViewById(R.id.product_awoo_tag)

    override fun bind(model: Any, position: Int) {
        model as ProductAwooTagModel

        awooTagView.bindTags(
            model.tags,
            false
        )

        awooTagView.screenName = itemView.context.getString(R.string.fa_sale_page)
        // The count is passed as text, so a count of 3 becomes "3".
        awooTagView.screenValue = model.count.toString()
    }
}
