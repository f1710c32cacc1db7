package app.livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

/**
 * A MediatorLiveData that remembers its sources, so [removeAllSources] can detach them all.
 */
open class MutableEventLiveData<T> : MediatorLiveData<T>() {
    private val sources = mutableListOf<LiveData<*>>()

    override fun <S : Any?> addSource(source: LiveData<S>, onChanged: Observer<in S>) {
        super.addSource(source, onChanged)
        // Recorded only after super.addSource succeeds. A duplicate entry does no harm, since
        // removeSource ignores sources that are not attached.
        sources.add(source)
    }

    fun removeAllSources() {
        sources.forEach { removeSource(it) }
        sources.clear()
    }
}
