package app.shop.core.util.route

import android.app.Activity
import android.content.Intent

/** Starts the intent from the activity, within the app. */
class IntentRoute(private val intent: Intent) {
    fun start(activity: Activity?) {
        // A null activity does nothing; setPackage changes the held intent itself.
        activity?.startActivity(intent.setPackage(activity.packageName))
    }

    companion object {
        /** An in-app scheme link of a scheme string resource's value. */
        const val URI_FORMAT = "%s"
    }
}
