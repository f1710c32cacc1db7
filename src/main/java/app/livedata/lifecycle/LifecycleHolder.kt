package app.livedata.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

/**
 * A standalone implementation of LifecycleOwner backed by a lazily created [LifecycleRegistry].
 */
class LifecycleHolder : LifecycleOwner {
    /**
     * Created on first use; the registry keeps this holder as its owner.
     */
    private val lazyRegistry: Lazy<LifecycleRegistry> = lazy { LifecycleRegistry(this) }

    override fun getLifecycle(): Lifecycle = getRegistry()

    fun getRegistry() = lazyRegistry.value
}
