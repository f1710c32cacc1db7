/*
 * Builds TelriNexReminderViewModel for ViewModelProvider, giving each instance the repository
 * passed to the factory; any other requested class throws IllegalArgumentException.
 */
package app.telrinex.reminder

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class TelriNexViewModelFactory(private val repo: TelriNexReminderRepo) :
    ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return if (modelClass.isAssignableFrom(TelriNexReminderViewModel::class.java)) {
            // The cast to T holds because the check above confirmed this class is assignable to T.
            TelriNexReminderViewModel(repo) as T
        } else {
            throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
        }
    }
}
