package app.livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * MutableLiveData that delivers a value only once after each setValue:
 * the first observer notified consumes it, later notifications are skipped
 * until a new value is set.
 */
class SingleEventLiveData<T> : MutableLiveData<T> {
    /**
     * Set by every setValue and cleared after the first observer callback that sees it true.
     */
    private var pending = false

    constructor() : super()

    constructor(value: T): super(value)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // Wraps each observer, so with several observers only the first one notified receives the
        // value.
        super.observe(owner, Observer {
            if (pending) {
                observer.onChanged(it)
                // Cleared after delivery, so a re-subscribe or config change does not replay the
                // same value.
                pending = false
            }
        })
    }

    override fun setValue(value: T) {
        pending = true
        super.setValue(value)
    }
}
