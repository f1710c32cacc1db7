package app.core.widget.flow

import android.content.Context
import android.view.ViewGroup
import androidx.core.view.children

/**
 * Lays its children out left to right, starting a new line when the next child does not fit;
 * children are [setItemSideMargin] apart, lines [setItemBottomMargin] apart.
 */
class PointsFlowLayout(context: Context) : ViewGroup(context) {
    private var sideMargin = 0
    private var bottomMargin = 0

    fun setItemSideMargin(margin: Int) {
        sideMargin = margin
        requestLayout()
    }

    fun setItemBottomMargin(margin: Int) {
        bottomMargin = margin
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        children.forEach { measureChild(it, widthMeasureSpec, heightMeasureSpec) }
        val width = MeasureSpec.getSize(widthMeasureSpec)
        setMeasuredDimension(width, resolveSize(arrange(width, false), heightMeasureSpec))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        arrange(r - l, true)
    }

    /** Places the children in lines of [width] (laying them out when [layout]); returns the height they take. */
    private fun arrange(width: Int, layout: Boolean): Int {
        var x = paddingLeft
        var y = paddingTop
        var lineHeight = 0
        for (child in children) {
            // A line wraps only after its first child, so a child wider than the line gets a line
            // to itself instead of an empty line before it.
            if (x > paddingLeft && x + child.measuredWidth > width - paddingRight) {
                x = paddingLeft
                y += lineHeight + bottomMargin
                lineHeight = 0
            }
            if (layout) {
                child.layout(x, y, x + child.measuredWidth, y + child.measuredHeight)
            }
            // Example: with width 300, no padding, margin 10 and children 120 wide, x runs 0, then
            // 130. At 260, 260+120 exceeds 300, so the third child wraps.
            x += child.measuredWidth + sideMargin
            lineHeight = maxOf(lineHeight, child.measuredHeight)
        }
        // With no children, this is just the vertical padding.
        return y + lineHeight + paddingBottom
    }
}
