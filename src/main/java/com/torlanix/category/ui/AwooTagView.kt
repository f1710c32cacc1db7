package com.torlanix.category.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.torlanix.graphql.api.Android_nununiDataQuery
import com.torlanix.product.firstscreen.ui.ProductTagView

/**
 * A product's tags as chips (through a [ProductTagView]); [screenName] and [screenValue] name the
 * screen they show on.
 */
class AwooTagView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    var screenName: String? = null
    var screenValue: String? = null
    private val tagView = ProductTagView(context, null).also { addView(it) }

    /** Shows the texts of the tags as chips; with no text the view is hidden unless [showWhenEmpty]. */
    fun bindTags(tags: List<Android_nununiDataQuery.Tag>?, showWhenEmpty: Boolean) {
        // Null tag lists, null text lists and null texts are dropped; the texts of all tags are
        // flattened into one list, in order.
        val texts = tags.orEmpty().flatMap { it.textList.orEmpty() }.filterNotNull()
        tagView.setTags(texts)
        // Hidden only when there is no text and showWhenEmpty is false.
        visibility = if (texts.isEmpty() && !showWhenEmpty) GONE else VISIBLE
    }
}
