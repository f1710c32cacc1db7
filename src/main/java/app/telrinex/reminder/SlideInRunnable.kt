/*
 * Runnable that slides the controller's expanded view up into place. It shows the view when the
 * animation starts. When the animation ends, it starts a looping progress-bar animation and clears
 * the controller's isAnimating flag. The looping animator is stored on the controller so that
 * SlideOutRunnable, or a later slide-in, can cancel it.
 */
package app.telrinex.reminder

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ProgressBar
import app.IdRes
import com.torlanix.px.telrinex.TelriNexReminderController

class SlideInRunnable(
    private val controller: TelriNexReminderController
) : Runnable {
    override fun run() {
        // Moves the view up by its own measured height over 150 ms, decelerating. This is the
        // reverse of SlideOutRunnable's downward move, so a slide-in after a slide-out returns the
        // view to where it started. If the view has not been measured yet, the height is 0 and the
        // view does not move.
        controller.expandView.animate()
            .translationYBy(-controller.expandView.measuredHeight.toFloat())
            .setInterpolator(DecelerateInterpolator())
            .setDuration(150L)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // After the slide-in, the progress bar loops from 0 to its max every 800 ms
                    // until the view slides out or hides; a loop still running is cancelled first.
                    controller.expandView.findViewById<ProgressBar>(IdRes.trades_order_reminder_expand_process_2).run {
                        val animator = ObjectAnimator.ofInt(
                            this,
                            "progress",
                            0,
                            this.max
                        ).apply {
                            duration = 800L
                            interpolator = AccelerateInterpolator()
                            repeatCount = ObjectAnimator.INFINITE
                        }
                        controller.progressAnimator?.cancel()
                        controller.progressAnimator = animator
                        animator.start()
                    }

                    controller.isAnimating = false
                }

                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    // Made visible at the start, not the end, so the view can be seen while it
                    // slides.
                    controller.expandView.visibility = View.VISIBLE
                }
            })
            .start()
    }
}
