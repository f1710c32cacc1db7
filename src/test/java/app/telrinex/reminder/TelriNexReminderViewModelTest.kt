/*
 * Exercises TelriNexReminderViewModel against a repository built on the Robolectric application,
 * reading RetailStorePrefs through its shared instance. Each case builds a fresh view model, feeds
 * it one status wrapper and idles the main looper before reading its LiveData values. The cached
 * RetailStorePrefs instance is cleared before each test. The third test checks that the factory
 * hands out only the reminder view model.
 */
package app.telrinex.reminder

import android.os.Looper
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.lifecycle.ViewModel
import app.prefs.shop.RetailStorePrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The reminder's rules: which mode is restored, which row each status gives, and the view-model factory. */
@RunWith(RobolectricTestRunner::class)
class TelriNexReminderViewModelTest {
    private val repo = TelriNexReminderRepo(RuntimeEnvironment.getApplication())
    /**
     * A getter rather than a stored value, so every read goes through getInstance after setUp has
     * cleared the shared instance.
     */
    private val prefs get() = RetailStorePrefs.getInstance(repo.context)

    @Before
    fun setUp() {
        RetailStorePrefs.instance = null
    }

    /**
     * Idles the main looper after applyStatus, so anything the call posted to the main thread has
     * run before the caller reads expandState or statusLiveData.
     */
    private fun apply(code: String, status: String, count: Int = 1) = TelriNexReminderViewModel(repo).apply {
        applyStatus(TelriNexStatusWrapper(code, count, status))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun restoreModeRule() {
        // saved TG-1 / OnTheWay / mode, then an answer -> posted state and what stays saved (code, status, mode)
        val cases = listOf(
            listOf("Collapse", "TG-1", "OnTheWay", ExpandState.Collapse, listOf("TG-1", "OnTheWay", "Collapse")),
            listOf("Dismiss", "TG-1", "OnTheWay", ExpandState.Dismiss, listOf("TG-1", "OnTheWay", "Dismiss")),
            listOf("odd", "TG-1", "OnTheWay", ExpandState.Expand, listOf("TG-1", "OnTheWay", "odd")),
            listOf("Collapse", "TG-1", "Done", ExpandState.Expand, listOf("TG-1", "Done", "Collapse")),
            listOf("Collapse", "TG-2", "OnTheWay", ExpandState.Expand, listOf("TG-2", "OnTheWay", "")),
        )
        // Every case primes the same saved code and status with a different mode. A saved Collapse
        // or Dismiss with TG-1/OnTheWay is restored as is. An unknown mode ("odd") falls back to
        // Expand but stays saved. A new status (Done) or a new code (TG-2) gives Expand; the new
        // code also empties the saved mode.
        for ((mode, code, status, state, kept) in cases) {
            prefs.telriNexReminderTGCode = "TG-1"
            prefs.telriNexReminderOrderStatus = "OnTheWay"
            prefs.telriNexReminderMode = mode as String
            assertEquals(state, apply(code as String, status as String).expandState.value)
            assertEquals(kept, listOf(prefs.telriNexReminderTGCode, prefs.telriNexReminderOrderStatus, prefs.telriNexReminderMode))
        }
    }

    @Test
    fun statusTable() {
        val cancelled = "Your order was cancelled. Contact customer service"
        val unusual = "The delivery ran into a problem. Ask customer service"
        val rows = listOf("Assigned", "Arrived", "Pickup", "OnTheWay", "CheckTime", "CheckPayment").associateWith { Triple(false, false, "") } +
            mapOf("Done" to Triple(true, false, "Your order has been delivered. Enjoy!")) +
            listOf("Cancel", "CancelByCustomer", "CancelByStore").associateWith { Triple(true, true, cancelled) } +
            mapOf("Unusual" to Triple(true, true, unusual), "Finished" to null, "Couriering" to null, "Nonsense" to null)
        // A row is (final, can reach customer service, description), and null means nothing is
        // posted. The six in-progress statuses post a non-final row with an empty description.
        // Done is final without the service link. The three cancel statuses and Unusual are final
        // with it. Finished, Couriering and unknown statuses post nothing, and only Finished
        // dismisses the reminder.
        for ((status, row) in rows) {
            val vm = apply("TG-1", status)
            val posted = vm.statusLiveData.value
            assertEquals(status, row, posted?.run { Triple(isFinalStatus, canGoToCustomerService, telriNexDescription.toString()) })
            assertEquals(status, if (status == "Finished") ExpandState.Dismiss else ExpandState.Expand, vm.expandState.value)
        }
        // the customer-service link is coloured
        val link = apply("TG-1", "Cancel").statusLiveData.value!!.telriNexDescription as Spanned
        // single() makes the check fail unless the description holds exactly one
        // ForegroundColorSpan, compared by its full ARGB value.
        assertEquals(0xFF2F80ED.toInt(), link.getSpans(0, link.length, ForegroundColorSpan::class.java).single().foregroundColor)
    }

    @Test
    fun factoryMakesTheReminderViewModelOnly() {
        // Asking for the base ViewModel class yields the reminder view model. Any other subclass
        // fails with a message that ends in that class's name.
        val factory = TelriNexViewModelFactory(repo)
        assertTrue(factory.create(ViewModel::class.java) is TelriNexReminderViewModel)
        val error = runCatching { factory.create(OtherViewModel::class.java) }.exceptionOrNull()
        assertEquals("Unknown ViewModel class: " + OtherViewModel::class.java.name, error?.message)
    }

    /**
     * A ViewModel subclass the factory does not know, used to reach its error path.
     */
    class OtherViewModel : ViewModel()
}
