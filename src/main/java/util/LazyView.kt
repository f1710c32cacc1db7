package util

import android.view.View

/** The view's child of the id, looked up on first use. */
fun View.lazyView(id: Int): Lazy<View> = lazy { findViewById<View>(id) }
