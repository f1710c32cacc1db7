/*
 * Forwards each posted expand state to the controller's setReminderMode, but only while the
 * controller reports itself resumed.
 */
package app.telrinex.reminder

import androidx.lifecycle.Observer
import com.torlanix.px.telrinex.TelriNexReminderController

class ExpandStateObserver(
    private val controller: TelriNexReminderController
) : Observer<ExpandState> {
    /**
     * A state that arrives while not resumed is dropped here, not queued for later.
     */
    override fun onChanged(expandState: ExpandState) {
        if (controller.isResumed) {
            controller.setReminderMode(expandState)
        }
    }
}
