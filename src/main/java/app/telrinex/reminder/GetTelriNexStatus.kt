package app.telrinex.reminder

/**
 * Fetches the current trades order status and applies it to the view model;
 * on failure the reminder is dismissed.
 */
internal suspend fun getTelriNexStatus(viewModel: TelriNexReminderViewModel) {
    // applyStatus runs only after a fetch succeeds, so a failed fetch leaves the applied status as
    // it was.
    try {
        val telriNexStatusWrapper = viewModel.repo.fetchTelriNexStatus()
        viewModel.applyStatus(telriNexStatusWrapper)
    } catch (e: Exception) {
        // Any exception from the fetch or from applying the status hides the reminder instead of
        // propagating to the caller.
        viewModel.expandState.postValue(ExpandState.Dismiss)
    }
}
