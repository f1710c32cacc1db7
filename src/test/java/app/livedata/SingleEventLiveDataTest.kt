/*
 * Checks that SingleEventLiveData hands each value it is given to one observer only, the first one
 * registered. A value set before anyone observes, whether the initial value or a later one, does
 * not reach an observer that registers after another.
 */
package app.livedata

import androidx.lifecycle.Observer
import app.livedata.lifecycle.LifecycleHolder
import androidx.lifecycle.Lifecycle
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SingleEventLiveDataTest {

    @Test
    fun deliversEachValueOnceToTheFirstObserverOnly() {
        // The owner is moved to RESUMED so its observers are active and receive values as soon as
        // they are set.
        val owner = LifecycleHolder().apply { getRegistry().handleLifecycleEvent(Lifecycle.Event.ON_RESUME) }
        val data = SingleEventLiveData<String>()
        val first = mutableListOf<String>()
        val second = mutableListOf<String>()
        data.observe(owner, Observer { first += it })
        data.observe(owner, Observer { second += it })

        data.setValue("a")
        data.setValue("b")

        assertEquals(listOf("a", "b"), first)
        // The second observer gets neither value, because the first one has already consumed each.
        assertEquals(emptyList<String>(), second)
    }

    @Test
    fun aLateObserverDoesNotReplayAConsumedValue() {
        val owner = LifecycleHolder().apply { getRegistry().handleLifecycleEvent(Lifecycle.Event.ON_RESUME) }
        // The constructor value "start" is replaced by "once" before anyone observes.
        val data = SingleEventLiveData("start")
        val late = mutableListOf<String>()
        data.setValue("once")
        data.observe(owner, Observer { })
        data.observe(owner, Observer { late += it })

        // The empty observer registered first, so the late one receives neither "start" nor
        // "once".
        assertEquals(emptyList<String>(), late)
    }
}
