/*
 * Animator listener that, when a hide animation ends, removes the collapsed view from layout,
 * clears the controller's isAnimating flag and then runs the caller's callback.
 */
package app.telrinex.reminder

import android.animation.Animator
import android.view.View
import com.torlanix.px.telrinex.TelriNexReminderController

class ReminderHideListener(
    private val controller: TelriNexReminderController,
    private val onFinished: () -> Unit
) : Animator.AnimatorListener {
    override fun onAnimationStart(animator: Animator) {}

    override fun onAnimationRepeat(animator: Animator) {}

    override fun onAnimationCancel(animator: Animator) {}

    /**
     * Android also calls onAnimationEnd after a cancel, so this cleanup runs even though
     * onAnimationCancel does nothing.
     */
    override fun onAnimationEnd(animator: Animator) {
        controller.collapseView.visibility = View.GONE
        controller.isAnimating = false
        onFinished.invoke()
    }
}
