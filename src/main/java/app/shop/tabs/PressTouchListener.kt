/*
 * Marks a view pressed while touched and runs the callback on release; a cancelled touch only
 * clears the press.
 */
package app.shop.tabs

import android.view.MotionEvent
import android.view.View

internal class PressTouchListener(private val callback: () -> Unit) : View.OnTouchListener {

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> view.isPressed = true
            MotionEvent.ACTION_UP -> {
                view.isPressed = false
                callback()
            }
            MotionEvent.ACTION_CANCEL -> view.isPressed = false
        }
        // Consumes every event, so the view's own click handling never runs.
        return true
    }
}
