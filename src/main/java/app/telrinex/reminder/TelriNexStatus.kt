/*
 * Display data that ReminderStateObserver applies for one shipping status.
 */
package app.telrinex.reminder

data class TelriNexStatus(
    val isFinalStatus: Boolean,
    val canGoToCustomerService: Boolean,
    val telriNexDescription: CharSequence
)
