/*
 * Runnable that slides the controller's expanded view down by its measured height over 150 ms,
 * accelerating. At the end it hides the view, stops the progress loop that SlideInRunnable
 * started, clears isAnimating and then runs the caller's callback.
 */
package app.telrinex.reminder

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.animation.AccelerateInterpolator
import com.torlanix.px.telrinex.TelriNexReminderController

class SlideOutRunnable(
    private val controller: TelriNexReminderController,
    private val onFinished: () -> Unit
) : Runnable {
    override fun run() {
        controller.expandView.animate()
            .translationYBy(controller.expandView.measuredHeight.toFloat())
            .setInterpolator(AccelerateInterpolator())
            .setDuration(150L)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    controller.expandView.visibility = View.GONE
                    // The view is gone, so the infinitely repeating progress animator is cancelled
                    // here. Otherwise it would keep running.
                    controller.progressAnimator?.cancel()
                    controller.isAnimating = false
                    onFinished.invoke()
                }
            })
            .start()
    }
}
