/*
 * Binds a ProductAwooModel into a small sale page card: it wraps the model's SalePageShort as
 * price info with two label strings, then sets the sold-out state and the picture URL from the
 * same page.
 */
package app.salepage.adapter

import android.view.View

import app.salepage.model.ProductAwooModel

import com.torlanix.category.ui.SalePageSmallItemCardView

import app.shop.R
import app.shop.common.list.holder.BaseViewHolder

class SalePageSmallViewHolder(itemView: View) : BaseViewHolder(itemView) {

    val itemCardView: SalePageSmallItemCardView

    init {
        // The item view itself must be a SalePageSmallItemCardView, otherwise construction throws
        // ClassCastException.
        itemCardView = itemView as SalePageSmallItemCardView
    }

    override fun bind(model: Any, position: Int) {
        // Only salePageShort is used here; categoryId and position are not read.
        model as ProductAwooModel

        val salePageShort = model.salePageShort

        itemCardView.bindItem(
            SalePageShortPriceInfo(salePageShort),
            itemCardView.context.getString(R.string.ga_data_category_favorite_productpage_relate_product),
            itemCardView.context.getString(R.string.fa_sale_page)
        )
        itemCardView.setSoldOut(SoldOutChecker(salePageShort))
        itemCardView.setSingleImageUrl(salePageShort.PicUrl)
    }
}
