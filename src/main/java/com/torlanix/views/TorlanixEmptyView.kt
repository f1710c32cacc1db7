/*
 * Holds one ImageView whose image and top margin are set first. Nothing shows until render adds
 * the image.
 */
package com.torlanix.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.DrawableRes

/**
 * The picture shown where a list has nothing; [render] lays it out at its top margin.
 */
class TorlanixEmptyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val image = ImageView(context)
    /**
     * In pixels, as topMargin takes them; 0 until set.
     */
    private var marginTop = 0

    fun setEmptyImage(@DrawableRes resId: Int) = image.setImageResource(resId)

    fun setMarginTopWithGravityTop(marginTop: Int) {
        this.marginTop = marginTop
    }

    fun render() {
        // Removing all views first lets render run again with a new margin. Adding the image a
        // second time would throw, since it would already have a parent.
        removeAllViews()
        addView(image, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.CENTER_HORIZONTAL).apply { topMargin = marginTop })
    }
}
