package app.livedata

import androidx.lifecycle.MutableLiveData

/**
 * LiveData that always holds a value (it starts with one), so [getValue] is never null.
 */
open class StateLiveData<T : Any>(initial: T) : MutableLiveData<T>(initial) {
    /**
     * Throws, rather than returning null, if null was ever set or posted.
     */
    override fun getValue(): T = super.getValue()!!
}

/**
 * The writable [StateLiveData].
 */
class MutableStateLiveData<T : Any>(initial: T) : StateLiveData<T>(initial)
