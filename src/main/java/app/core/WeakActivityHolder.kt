package app.core

import android.app.Activity
import app.core.coupon.share.CouponPrefs
import java.lang.ref.WeakReference

/**
 * Holds the launching activity weakly for the launch actions, with the coupon-share prefs built from it on first use.
 */
class WeakActivityHolder(val activity: WeakReference<Activity>) {

    @JvmField
    val prefs: Lazy<CouponPrefs?> = lazy { activity.get()?.let { CouponPrefs(it) } }
}
