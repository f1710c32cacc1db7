package app.core

import android.app.Activity
import android.os.Handler
import android.os.Looper
import app.core.coupon.share.CouponPrefs
import app.core.framework.navigation.ActionResolver
import app.core.framework.navigation.action.ActionHandler
import java.lang.ref.WeakReference

/**
 * Holds the launching activity weakly for the launch actions, with the coupon-share prefs built from it on first use.
 */
class WeakActivityHolder(val activity: WeakReference<Activity>) {

    /**
     * Built once, on first use. It is null when the activity is already gone by then, and lazy
     * keeps that null.
     */
    @JvmField
    val prefs: Lazy<CouponPrefs?> = lazy { activity.get()?.let { CouponPrefs(it) } }

    /**
     * Resolves a launch's link or push with the app's resolver and opens its page once the
     * activity has set up its first page; nothing opens when the resolver finds no page.
     */
    fun open(resolve: (ActionResolver) -> ActionHandler?) {
        // With no resolver registered, nothing opens.
        val resolver = ActionResolver.Registry.instance ?: return
        // Posted to the main thread, so the page opens after the activity's current start-up work.
        Handler(Looper.getMainLooper()).post {
            // The activity may be destroyed before the post runs; in that case nothing opens.
            val target = activity.get() ?: return@post
            resolve(resolver)?.handle(target)
        }
    }
}
