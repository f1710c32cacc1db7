package app.common.widget.ui.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * A horizontal bar filled from the left edge up to a position, moved at once or animated.
 */
class ProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint().apply { color = Color.GRAY }

    /** The right edge of the filled part, in pixels. */
    var position = 0
        private set

    /**
     * Fills up to [startX] + [deltaX]; with [animate] the fill moves there from [startX] over
     * [timestep] milliseconds.
     */
    fun update(startX: Int, deltaX: Int, timestep: Int, animate: Boolean) {
        // Jumps straight to the target, e.g. startX 10 and deltaX 30 give 40.
        if (!animate) {
            position = startX + deltaX
            invalidate()
            return
        }
        // Animates from startX, not from the current position, so the fill may jump back first.
        ValueAnimator.ofInt(startX, startX + deltaX).setDuration(timestep.toLong()).apply {
            addUpdateListener {
                position = it.animatedValue as Int
                invalidate()
            }
        }.start()
    }

    override fun onDraw(canvas: Canvas) {
        // Fills at full height from the left edge; the canvas clips a position beyond the width.
        canvas.drawRect(0f, 0f, position.toFloat(), height.toFloat(), paint)
    }
}
