/*
 * Caps the list's measured height at a pixel limit that is set in dp. At 0, the default, it
 * measures like a plain RecyclerView.
 */
package com.torlanix.module.shoppingcart.ui.checksalepage.shippingfooter

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import app.ui.util.dpToPx

/** A list that grows with its rows up to a maximum height, then scrolls. */
class MaxHeightRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {
    private var maxHeightPx = 0

    /**
     * Converts using the screen's display metrics, then requests a new layout so the cap applies
     * at once.
     */
    fun setMaxHeightDp(dp: Float) {
        maxHeightPx = dpToPx(dp, resources.displayMetrics)
        requestLayout()
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        // AT_MOST lets a short list stay shorter than the cap.
        super.onMeasure(widthSpec, if (maxHeightPx > 0) MeasureSpec.makeMeasureSpec(maxHeightPx, MeasureSpec.AT_MOST) else heightSpec)
    }
}
