package com.torlanix.px.telrinex

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.viewModelScope
import analytics.ecommerce.Analytics
import app.core.AppStrings
import app.prefs.shop.RetailStorePrefs
import app.telrinex.reminder.ExpandState
import app.telrinex.reminder.GetTelriNexStatusLambda
import app.telrinex.reminder.ReminderHideListener
import app.telrinex.reminder.SlideInRunnable
import app.telrinex.reminder.SlideOutRunnable
import app.telrinex.reminder.TelriNexReminderRepo
import app.telrinex.reminder.TelriNexReminderViewModel
import app.telrinex.reminder.TelriNexViewModelFactory
import utils.AppInstallUtils
import kotlinx.coroutines.launch

/**
 * Lifecycle observer that switches a reminder between an expanded view, a collapsed view and
 * hidden, allowing only one transition at a time.
 */
class TelriNexReminderController(
    val activity: FragmentActivity,
    val lifecycleOwner: LifecycleOwner
) : DefaultLifecycleObserver {

    private val viewModel by lazy {
        ViewModelProviders.of(activity, TelriNexViewModelFactory(TelriNexReminderRepo(activity))).get(
            TelriNexReminderViewModel::class.java
        )
    }

    private lateinit var expandView: View
    private lateinit var collapseView: View
    private lateinit var viewFrom: String
    private var isAnimating = false
    private var isResumed = false

    private fun trackEvent(action: String) {
        Analytics.trackEvent(
            activity.getString(AppStrings.fa_retail_store_delivery_trades_order),
            null,
            action,
            viewFrom,
            null,
            null
        )
    }

    /**
     * Calls made while a transition is running are dropped, not queued. Every branch must clear
     * isAnimating, directly or from an animation end callback, or all later calls are ignored.
     */
    fun setReminderMode(mode: ExpandState, animate: Boolean = true) {
        if (isAnimating) {
            return
        }

        isAnimating = true
        // Only animated calls store the mode, so the Dismiss from onStop does not overwrite the
        // user's saved choice.
        if (animate) {
            // remember the chosen mode
            RetailStorePrefs.getInstance(viewModel.repo.context).reminderModePref = mode.value
        }
        when (mode) {
            ExpandState.Expanded -> {
                when {
                    expandView.visibility == View.VISIBLE -> {
                        // already expanded, do nothing
                        isAnimating = false
                    }
                    // The collapsed view fades out over 150 ms before the expanded view slides in.
                    collapseView.visibility == View.VISIBLE -> {
                        // collapsed, animate to expand
                        ObjectAnimator.ofFloat(collapseView, View.ALPHA, 0F).apply {
                            interpolator = LinearInterpolator()
                            duration = 150L
                            addListener(ReminderHideListener(this@TelriNexReminderController,
                                onAnimationEnd = ::showExpandView))
                            start()
                        }
                    }
                    else -> {
                        showExpandView()
                    }
                }
            }
            ExpandState.Collapsed -> {
                when {
                    collapseView.visibility == View.VISIBLE -> {
                        // already collapsed, do nothing
                        isAnimating = false
                    }
                    expandView.visibility == View.VISIBLE -> {
                        // expanded, animate to collapse
                        expandView.post(
                            SlideOutRunnable(this@TelriNexReminderController,
                                onAnimationEnd = ::showCollapseView))
                    }
                    else -> {
                        showCollapseView()
                    }
                }
            }
            // Dismiss hides both views at once without animating. For a visible expanded view, the
            // posted step parks it one full height below its place so the next slide-in starts
            // offscreen.
            ExpandState.Dismiss -> {
                isAnimating = false
                if (expandView.visibility == View.VISIBLE) {
                    expandView.post(kotlinx.coroutines.Runnable {
                        expandView.translationY = expandView.measuredHeight.toFloat()
                    })
                }
                // This runs before the posted translation, so the view is already GONE when that
                // translation is applied.
                expandView.visibility = View.GONE
                collapseView.visibility = View.GONE
            }
        }
    }

    private fun showCollapseView() {
        // Fades from 0 to 1. The first listener makes the view visible only when the fade starts,
        // so it never shows at full alpha first.
        ObjectAnimator.ofFloat(collapseView, View.ALPHA, 0F, 1F).apply {
            duration = 150L
            interpolator = LinearInterpolator()
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(animator: Animator) {}
                override fun onAnimationRepeat(animator: Animator) {}
                override fun onAnimationCancel(animator: Animator) {}
                override fun onAnimationStart(animator: Animator) {
                    collapseView.visibility = View.VISIBLE
                }
            })
            // Ending the fade is what frees setReminderMode for the next call.
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(animator: Animator) {
                    isAnimating = false
                }

                override fun onAnimationRepeat(animator: Animator) {}
                override fun onAnimationCancel(animator: Animator) {}
                override fun onAnimationStart(animator: Animator) {
                }
            })
            start()
        }
    }

    private fun showExpandView() {
        // A GONE view with no offset has never been parked below. It is made INVISIBLE so it gets
        // measured without showing. After layout it is moved down by its measured height, and only
        // then does the slide-in start. Otherwise it would jump into place.
        if (expandView.visibility == View.GONE && expandView.translationY == 0F) {
            expandView.visibility = View.INVISIBLE
            expandView.post(kotlinx.coroutines.Runnable {
                expandView.translationY = expandView.measuredHeight.toFloat()
                expandView.post(SlideInRunnable(this))
            })
        } else {
            expandView.post(SlideInRunnable(this))
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        isResumed = true
        // The status is only fetched again when AppInstallUtils allows a refresh on resume.
        if (AppInstallUtils.shouldRefreshOnResume()) {
            viewModel.viewModelScope.launch(block = GetTelriNexStatusLambda(viewModel))
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        isResumed = false

        // Cancelling and clearing the job stops a status fetch from running while paused.
        viewModel.job?.cancel()
        viewModel.job = null
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        // Passing false hides without saving the mode.
        setReminderMode(ExpandState.Dismiss, false)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }
}
