package rxutil

import app.core.common.rx.CartDisposable

/** Subscribers made from a function. */
object Subscribers {
    /** A subscriber that hands each item to [onNext]. */
    fun <T> create(onNext: (T) -> Unit): CartDisposable<T> = object : CartDisposable<T>() {
        // Only onNext is overridden here. Errors and completion go to CartDisposable's own
        // handling.
        override fun onNext(t: T) = onNext(t)
    }
}
