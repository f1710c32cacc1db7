package analytics.ecommerce

import com.google.android.gms.analytics.Tracker

/** The app's analytics trackers by name, and whether they are told the member's id. */
object TrackerRegistry {
    val trackers = mutableMapOf("app" to Tracker())

    /**
     * Off by default, so trackers are not given the member's id until this is switched on.
     */
    var userIdTrackingEnabled = false

    fun isUserIdTrackingEnabled() = userIdTrackingEnabled
}
