/*
 * Polls the reminder status every pollingInterval milliseconds, starting only after one full
 * interval, until any exception ends the loop.
 */
package app.telrinex.reminder

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal suspend fun pollTelriNexStatus(viewModel: TelriNexReminderViewModel, pollingInterval: Long) {
    try {
        delay(pollingInterval)
        while (true) {
            // This launch is not awaited, so a slow fetch can overlap the next tick.
            viewModel.viewModelScope.launch {
                getTelriNexStatus(viewModel)
            }
            delay(pollingInterval)
        }
    } catch (e: Exception) {
        // Any failure simply ends the polling loop.
    }
}
