/*
 * Finishes a take-coupon exchange when its animation ends. It marks the owner card's coupon as
 * taken, switches the end time to the using deadline and refreshes the hint. It then sets the
 * button to take-now or not-yet-started according to isTaking, and finally slides and fades the
 * button and end time back in.
 */
package app.gift.coupon.card

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.view.View
import android.view.animation.DecelerateInterpolator

class ExchangeAnimatorListener(private val owner: TakeCouponCard, private val isTaking: Boolean) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)

        // Set before the refreshes below, so updateAdditionalText sees the taken state.
        owner.coupon.isTaken = true

        owner.refreshUsingEndTime()

        owner.updateAdditionalText()

        if (isTaking) {
            TakeCouponCard.showTakeNow(owner)
        } else {
            TakeCouponCard.showNotYetStarted(owner)
        }

        // Runs only when the card has animators. Both views move up 40 px to their rest position
        // while fading in, together, over 300 ms. The set is stored in animators.animatorSet
        // before it starts.
        owner.animators?.also {
            val enterDuration: Long = 300
            val endTimeView = owner.endTime
            val buttonView = owner.exchangeButton
            val translationY = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 40f, 0f)
            val alpha = PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f)

            val animButton = ObjectAnimator.ofPropertyValuesHolder(buttonView, translationY, alpha).apply {
                interpolator = DecelerateInterpolator()
                duration = enterDuration
            }

            val animEndTime = ObjectAnimator.ofPropertyValuesHolder(endTimeView, translationY, alpha).apply {
                interpolator = DecelerateInterpolator()
                duration = enterDuration
            }

            it.animatorSet = AnimatorSet().apply {
                playTogether(animButton, animEndTime)
            }

            it.animatorSet?.start()
        }
    }
}
