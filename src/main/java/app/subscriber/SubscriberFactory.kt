package app.subscriber

import android.util.Log
import io.reactivex.subscribers.DisposableSubscriber

/**
 * Subscribers that hand each answer to a callback; a failed request is logged and ends there.
 */
object SubscriberFactory {
    @JvmStatic
    fun <T> create(onNext: (T) -> Unit): DisposableSubscriber<T> = object : DisposableSubscriber<T>() {
        override fun onNext(t: T) = onNext(t)

        // Errors are only logged, and the callback never hears of them; the subscription then
        // ends.
        override fun onError(t: Throwable) {
            Log.w("SubscriberFactory", "request failed", t)
        }

        // Completion needs no action.
        override fun onComplete() {
        }
    }
}
