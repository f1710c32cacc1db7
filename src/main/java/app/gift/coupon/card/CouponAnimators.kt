package app.gift.coupon.card

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.widget.Button
import android.widget.ImageView

/**
 * A take card's animations: [startExchange] fades the button out while the loading image spins; the
 * set that runs ([animatorSet]) is where an ExchangeAnimatorListener waits for the take to end.
 */
class CouponAnimators {
    /**
     * Replaced by each startExchange and by ExchangeAnimatorListener's entry set. It holds the set
     * started last.
     */
    var animatorSet: AnimatorSet? = null

    fun startExchange(button: Button, loading: ImageView) {
        // Made visible here and hidden again when the 600 ms set ends.
        loading.visibility = View.VISIBLE
        animatorSet = AnimatorSet().apply {
            // The button is left at alpha 0 until something fades it back in.
            playTogether(ObjectAnimator.ofFloat(button, View.ALPHA, 1f, 0f), ObjectAnimator.ofFloat(loading, View.ROTATION, 0f, 360f))
            duration = 600
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    loading.visibility = View.GONE
                }
            })
            start()
        }
    }
}
