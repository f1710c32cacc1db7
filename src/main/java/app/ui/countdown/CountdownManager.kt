package app.ui.countdown

import android.os.Handler
import android.os.Looper
import java.lang.ref.WeakReference

/**
 * A one-second clock for the cards' countdowns: while it has listeners it ticks each with the
 * current time, on the main thread. Listeners are held weakly.
 */
class CountdownManager {
    private val listeners = mutableListOf<WeakReference<CountdownListener>>()
    private val handler = Handler(Looper.getMainLooper())
    private val tick = object : Runnable {
        override fun run() {
            // Cleared references are dropped first, so the clock stops once every listener has
            // been collected.
            listeners.removeAll { it.get() == null }
            val now = System.currentTimeMillis()
            // A copy is iterated, so a listener may add or remove listeners during its own tick.
            listeners.toList().forEach { it.get()?.onTick(now) }
            if (listeners.isNotEmpty()) handler.postDelayed(this, 1000)
        }
    }

    fun addListener(listener: WeakReference<CountdownListener>) {
        // WeakReference keeps identity equality, so each listener must be wrapped once and that
        // same reference used to remove it.
        if (listener in listeners) return
        listeners.add(listener)
        // Removing first keeps a single tick pending; the next tick then comes one second after
        // the latest add.
        handler.removeCallbacks(tick)
        handler.postDelayed(tick, 1000)
    }

    fun removeListener(listener: WeakReference<CountdownListener>) {
        listeners.remove(listener)
    }
}
