package app.util

import android.view.View
import kotlin.properties.ReadOnlyProperty

/** A property of the view's child of the id, looked up on first read. */
fun <V : View> View.bindView(id: Int): ReadOnlyProperty<Any?, V> {
    // The lazy delegate searches once; later reads return the cached result, null included.
    val view by lazy { findViewById<V>(id) }
    return ReadOnlyProperty { _, _ -> view }
}
