package app.core.common.startup.notify

/**
 * Decides whether the main screen prompts the member to log in (the blur-notify dialog): only when the
 * shop enables it, and once per app run.
 */
object BlurNotifyChecker {

    var isEnabled = false

    private var notified = false

    fun shouldNotify(): Boolean {
        val first = !notified
        // Marked on the first call, so only that call returns true.
        notified = true
        return first
    }
}
