/*
 * Builds a row of small bordered text tags from a list of strings. Each call to setTags discards
 * the previous content and creates a fresh PointsFlowLayout as the only child. One TextView per
 * list entry is inflated into that flow layout, so tags wrap onto new lines instead of
 * overflowing. Colours default to values passed through ActionButtonStyler, and each tag gets its
 * own rounded GradientDrawable background.
 */
package com.torlanix.product.firstscreen.ui

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import app.core.R
import app.ui.util.ActionButtonStyler
import app.ui.util.UiHelper
import app.core.widget.flow.PointsFlowLayout

class ProductTagView : LinearLayout {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * 產生 tag 到 LinearLayout
     */
    fun setTags(
            data: List<String?>,
            @ColorInt textColor: Int = ActionButtonStyler.getInstance()
                    .adjustTextColor(context.resources.getColor(R.color.font_secondary_tag)),
            textSize: Float = 11f,
            @ColorInt fillColor: Int = ActionButtonStyler.getInstance().adjustBgColor(Color.WHITE),
            @ColorInt strokeColor: Int = ActionButtonStyler.getInstance()
                    .adjustBgColor(context.resources.getColor(R.color.bg_secondary_tag_frame))) {
        // Clearing first makes repeated calls replace the tags rather than stack a second flow
        // layout under the first.
        removeAllViews()
        val flowLayout = PointsFlowLayout(context)
        flowLayout.setItemSideMargin(
                UiHelper.getDimenPixelSize(R.dimen.small_margin_right))
        flowLayout.setItemBottomMargin(
                UiHelper.getDimenPixelSize(R.dimen.small_margin_bottom))
        flowLayout.setLayoutParams(
                LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(flowLayout)
        val inflater = LayoutInflater.from(context)
        for (tag in data) {
            // The inflater gets this as parent only so layout params are resolved from the layout
            // file; attachToRoot is false because the view belongs in flowLayout, not in this
            // LinearLayout.
            val textView = inflater.inflate(R.layout.layout_product_tag_textview, this, false) as TextView
            textView.setTextColor(textColor)
            val displayMetrics = context.resources.displayMetrics
            // textSize is treated as dp: it is converted to pixels and divided by scaledDensity,
            // which gives back sp units for setTextSize, truncated to a whole number, so the
            // user's font scale is cancelled out.
            textView.setTextSize((UiHelper.dpToPx(textSize, displayMetrics) / displayMetrics.scaledDensity).toInt().toFloat())
            // A new drawable per tag is needed because one GradientDrawable shared between views
            // would share its state.
            val drawable = GradientDrawable()
            drawable.setStroke(UiHelper.dpToPx(1f, context.resources.displayMetrics), strokeColor)
            drawable.setColor(fillColor)
            drawable.setCornerRadius(UiHelper.dpToPx(2f, context.resources.displayMetrics).toFloat())
            textView.setBackground(drawable)
            textView.setText(tag)
            flowLayout.addView(textView)
        }
    }
}
