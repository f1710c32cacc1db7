/*
 * Shows an order-reminder banner with an expanded view and a collapsed view over the bottom of the
 * activity, and fills it from view model LiveData. setReminderMode moves between expanded,
 * collapsed and dismissed, and uses isAnimating as a lock so that only one change runs at a time.
 * Lifecycle callbacks drive the rest: onCreate inflates the banner and observes the view model,
 * onResume may refresh the status, onPause cancels the view model's job, and onStop dismisses both
 * views without saving that choice.
 */
package com.torlanix.px.telrinex

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.viewModelScope
import analytics.ecommerce.Analytics
import app.AppStrings
import app.prefs.shop.RetailStorePrefs
import app.core.web.CustomerServiceFragment
import app.shared.helpers.routing.RouteShortcuts
import app.telrinex.reminder.DeliveryTimeObserver
import app.telrinex.reminder.ExpandState
import app.telrinex.reminder.ExpandStateObserver
import app.telrinex.reminder.getTelriNexStatus
import app.telrinex.reminder.ReminderHideListener
import app.telrinex.reminder.ReminderStateObserver
import app.telrinex.reminder.SlideInRunnable
import app.telrinex.reminder.SlideOutRunnable
import app.telrinex.reminder.TelriNexReminderRepo
import app.telrinex.reminder.TelriNexReminderViewModel
import app.telrinex.reminder.TelriNexViewModelFactory
import com.torlanix.R
import util.AppInstallUtils
import kotlinx.coroutines.launch

class TelriNexReminderController(
    val activity: FragmentActivity,
    val lifecycleOwner: LifecycleOwner
) : DefaultLifecycleObserver {

    /**
     * Lazy and scoped to the activity, so the factory and repo are built only if the activity has
     * no TelriNexReminderViewModel yet; it is first touched in onCreate.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(activity, TelriNexViewModelFactory(TelriNexReminderRepo(activity))).get(
            TelriNexReminderViewModel::class.java
        )
    }

    lateinit var expandView: View
    lateinit var collapseView: View
    lateinit var viewFrom: String
    /**
     * Lock for setReminderMode, which returns at once while this is true; it is cleared in the
     * no-op branches, in Dismiss and when the collapsed view finishes fading in, and the other
     * paths pass the controller on to helper objects.
     */
    var isAnimating = false
    var isResumed = false
    /** The expanded view's endless progress animation, cancelled when the view slides out or hides. */
    var progressAnimator: Animator? = null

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

    /** Opens the customer-service page (the link of a cancelled or unusual order's description). */
    fun goToCustomerService() {
        trackEvent(activity.getString(AppStrings.trades_order_reminder_contact_customer_service))
        RouteShortcuts.forClass(CustomerServiceFragment::class.java).handle(activity)
    }

    fun setReminderMode(mode: ExpandState, animate: Boolean = true) {
        if (isAnimating) {
            return
        }

        // Only animated calls store the mode, so the Dismiss from onStop (animate = false) does
        // not overwrite the user's saved choice.
        isAnimating = true
        if (animate) {
            // remember the chosen mode
            RetailStorePrefs.getInstance(viewModel.repo.context).telriNexReminderMode = mode.value
        }
        when (mode) {
            ExpandState.Expand -> {
                when {
                    expandView.visibility == View.VISIBLE -> {
                        // already expanded, do nothing
                        isAnimating = false
                    }
                    collapseView.visibility == View.VISIBLE -> {
                        // collapsed, animate to expand
                        ObjectAnimator.ofFloat(collapseView, View.ALPHA, 0F).apply {
                            interpolator = LinearInterpolator()
                            duration = 150L
                            addListener(ReminderHideListener(this@TelriNexReminderController,
                                onFinished = ::showExpandView))
                            start()
                        }
                    }
                    else -> {
                        showExpandView()
                    }
                }
            }
            ExpandState.Collapse -> {
                when {
                    collapseView.visibility == View.VISIBLE -> {
                        // already collapsed, do nothing
                        isAnimating = false
                    }
                    expandView.visibility == View.VISIBLE -> {
                        // expanded, animate to collapse
                        expandView.post(
                            SlideOutRunnable(this@TelriNexReminderController,
                                onFinished = ::showCollapseView))
                    }
                    else -> {
                        showCollapseView()
                    }
                }
            }
            ExpandState.Dismiss -> {
                isAnimating = false
                // Stops the endless progress animation before the views are hidden.
                progressAnimator?.cancel()
                if (expandView.visibility == View.VISIBLE) {
                    // Pushes the expanded view down by its own height (for example 120 px gives
                    // translationY 120f), so a later showExpandView sees a non-zero translation
                    // and slides straight in.
                    expandView.post(Runnable {
                        expandView.translationY = expandView.measuredHeight.toFloat()
                    })
                }
                expandView.visibility = View.GONE
                collapseView.visibility = View.GONE
            }
        }
    }

    private fun showCollapseView() {
        // Fades in from 0 to 1 over 150 ms; the first listener makes the view visible as the fade
        // starts, and the second releases the lock when it ends.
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
        // Gone with no translation means the view has never been placed off-screen, so it is made
        // INVISIBLE to get measured and laid out. The next frame then sets translationY to the
        // measured height before sliding in. Otherwise it slides in from where it is.
        if (expandView.visibility == View.GONE && expandView.translationY == 0F) {
            expandView.visibility = View.INVISIBLE
            expandView.post(Runnable {
                expandView.translationY = expandView.measuredHeight.toFloat()
                expandView.post(SlideInRunnable(this))
            })
        } else {
            expandView.post(SlideInRunnable(this))
        }
    }

    /** Lays the banner's two views over the bottom of the activity and observes the view model. */
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // With attachToRoot true, inflate returns the content root rather than the banner's own
        // root, and findViewById searches within it.
        val banner = LayoutInflater.from(activity).inflate(R.layout.trades_order_reminder, activity.findViewById(android.R.id.content), true)
        expandView = banner.findViewById(R.id.trades_order_reminder_expand)
        collapseView = banner.findViewById(R.id.trades_order_reminder_collapse)
        // The activity's simple class name becomes the label on every analytics event this
        // controller sends.
        viewFrom = activity.javaClass.simpleName
        // All observers are tied to lifecycleOwner, so they stop receiving updates when that owner
        // is destroyed.
        viewModel.statusLiveData.observe(lifecycleOwner, ReminderStateObserver(this))
        viewModel.expandState.observe(lifecycleOwner, ExpandStateObserver(this))
        viewModel.deliveryTime.observe(lifecycleOwner, DeliveryTimeObserver(this))
        viewModel.statusMessage.observe(lifecycleOwner) { expandView.findViewById<TextView>(R.id.trades_order_reminder_status_message).text = it }
        viewModel.address.observe(lifecycleOwner) { expandView.findViewById<TextView>(R.id.trades_order_reminder_address).text = it }
        viewModel.checkOrderListText.observe(lifecycleOwner) { expandView.findViewById<TextView>(R.id.trades_order_reminder_check_order_list).text = it }
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        isResumed = true
        // The status is fetched again only when AppInstallUtils asks for it, in viewModelScope so
        // the request survives a configuration change.
        if (AppInstallUtils.shouldRefreshOnResume()) {
            viewModel.viewModelScope.launch { getTelriNexStatus(viewModel) }
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        isResumed = false

        // Cancels the view model's running job and clears the reference, so a later run starts
        // from null.
        viewModel.job?.cancel()
        viewModel.job = null
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        // Hides both views without animation and clears the lock, so the banner is hidden while
        // the activity is not visible.
        setReminderMode(ExpandState.Dismiss, false)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }
}
