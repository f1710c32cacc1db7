package app.base.lifecycle

import androidx.lifecycle.LiveData

/**
 * A LiveData whose value anyone may post.
 */
open class AppLiveData<T> : LiveData<T>() {
    /**
     * Widened to public. Several posts made before the main thread runs deliver only the last
     * value.
     */
    public override fun postValue(value: T?) = super.postValue(value)
}
