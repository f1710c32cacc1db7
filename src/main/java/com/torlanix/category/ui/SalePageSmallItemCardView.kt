package com.torlanix.category.ui

import analytics.ecommerce.Analytics
import android.app.Activity
import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.core.util.ResultUtils
import app.ui.ImageLoader
import app.shop.R
import app.shop.common.list.item.SalePagePriceInfo
import app.shop.common.list.item.SoldOutStatus
import app.ui.price.PriceFormatter

/**
 * A small sale page card: image, title, price (the suggested price struck through when it is
 * higher) and a sold-out label. A tap tracks the sale page under the card's analytics names and
 * opens it.
 */
class SalePageSmallItemCardView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * Views are looked up by id on each bind, so the inflated layout must hold all these ids.
     */
    fun bindItem(item: SalePagePriceInfo, gaCategory: String, screenName: String) {
        findViewById<TextView>(R.id.sale_page_small_item_title).text = item.title
        findViewById<TextView>(R.id.sale_page_small_item_price).text = PriceFormatter.format(item.price).apply { withSymbol = true }.toString()
        findViewById<TextView>(R.id.sale_page_small_item_suggest_price).apply {
            text = PriceFormatter.format(item.suggestPrice).apply { withSymbol = true }.toString()
            // The strike-through flag is added on every bind and never cleared; a reused view
            // keeps it.
            paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            // Shown only when the suggested price is strictly higher: price 80 and suggested 100
            // shows 100 struck through, while equal prices hide it.
            visibility = if (item.suggestPrice > item.price) VISIBLE else GONE
        }
        setOnClickListener {
            // Tracked before the page opens.
            Analytics.trackSalePageSelect(gaCategory, item.salePageId.toString(), item.title, screenName, null, null)
            // The context must be an Activity; otherwise the cast throws ClassCastException on
            // tap.
            ResultUtils.openSalePage(context as Activity, item.salePageId)
        }
    }

    fun setSoldOut(status: SoldOutStatus) {
        findViewById<TextView>(R.id.sale_page_small_item_sold_out).visibility = if (status.isSoldOut) VISIBLE else GONE
    }

    /** Loads the picture; the placeholder shows until it comes (and stays when it can't be had). */
    fun setSingleImageUrl(url: String?) {
        ImageLoader.get(context).load(url, findViewById<ImageView>(R.id.sale_page_small_item_image), R.drawable.feed_image_placeholder)
    }
}
