package app.shop.module.login.manager

import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import androidx.fragment.app.Fragment
import analytics.ecommerce.Analytics
import app.core.base.component.dialog.ProgressBarDialog
import app.core.common.util.nav.CouponActions
import app.shop.module.login.LoginImageLoaderProvider
import app.shop.module.login.LoginNavigateListener
import app.shop.module.login.LoginUrlListener

/** Sends the login page's analytics events and times a login from its start. */
class GaManager {
    /**
     * 0 means no login is being timed.
     */
    private var start = 0L

    fun clearTime() {
        start = 0L
    }

    fun startTime() {
        start = SystemClock.elapsedRealtime()
    }

    /**
     * Returns 0 before startTime or after clearTime. elapsedRealtime keeps running through sleep
     * and ignores wall-clock changes.
     */
    fun getElapsedTime(): Long = if (start == 0L) 0L else SystemClock.elapsedRealtime() - start

    fun sendEvent(category: String, action: String, label: String) = Analytics.sendEvent(category, action, label)

    fun sendTimingEvent(category: String, action: String, label: String, time: Long) {
        // The event is queued on Analytics.events as four strings, not sent through sendEvent; for
        // example, a time of 1500 is queued as "1500".
        Analytics.events.add(listOf(category, action, label, time.toString()))
    }
}

/** Where the login screen's pictures load. */
class ImageLoaderManager(var provider: LoginImageLoaderProvider?)

/** Opens the login flow's pages on the login page, on the back stack, and closes them. */
class NavigateManager(var listener: LoginNavigateListener?) {
    fun navigateTo(fragment: Fragment, args: Bundle?) {
        // Without a listener nothing opens, and the arguments are not merged either.
        val activity = listener?.activity ?: return
        // The given arguments are laid over the fragment's own, so any shared keys take the given
        // values.
        args?.let { fragment.arguments = (fragment.arguments ?: Bundle()).apply { putAll(it) } }
        CouponActions.addStack(fragment).start(activity)
    }

    fun close(fragment: Fragment) {
        // A fragment that is not added is ignored. Allowing state loss lets this run after the
        // state is saved, at the risk of the removal not being kept.
        if (fragment.isAdded) fragment.parentFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
    }
}

/** The waiting spinner of the login pages. */
class ProgressBarManager(private val context: Context) {
    private var dialog: ProgressBarDialog? = null

    fun show() {
        // Only one dialog at a time, so nested calls to show do not stack spinners; a single hide
        // closes it.
        if (dialog == null) dialog = ProgressBarDialog(context).apply { show() }
    }

    fun hide() {
        dialog?.dismiss()
        dialog = null
    }
}

/** Where the login flow opens URLs: the login page. */
class UrlManager {
    var listener: LoginUrlListener? = null

    companion object {
        /**
         * The one shared instance; its listener stays set until someone resets it.
         */
        private val instance = UrlManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
