package binding

import android.view.View

/** The view of the id under this view, looked up on first use (after the view is inflated). */
fun <T : View> View.bindView(id: Int): Lazy<T> = lazy(LazyThreadSafetyMode.NONE) { findViewById<T>(id) }
