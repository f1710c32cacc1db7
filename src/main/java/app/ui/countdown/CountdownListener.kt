package app.ui.countdown

/** A countdown shown on screen, ticked with the current time. */
interface CountdownListener {
    /**
     * Receives the current time in epoch milliseconds, not the time left.
     */
    fun onTick(millis: Long)
}
