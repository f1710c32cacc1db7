package binding

import android.app.Activity
import android.view.View

/** The activity's view of the id, looked up on first use (after the content view is set). */
fun <T : View> bindView(activity: Activity, id: Int): Lazy<T> = lazy(LazyThreadSafetyMode.NONE) { activity.findViewById<T>(id) }
