/*
 * Builds PeriodDropdownView's list adapter with the application context and a listener that does
 * nothing, and reads each row's view type to find the selected row. Type 1 marks the selected row
 * and 0 marks the rest. The selected period is always a new object, so matching is by periodValue.
 * A selection with no matching value, or a null selection, marks no row, and a null list gives no
 * rows.
 */
package app.shoppingcart.deliveryperiod

import com.torlanix.data.model.shoppingcart.v4.DeliveryPeriodList
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The period list's rule: the selected row is the one of the chosen period's value. */
@RunWith(RobolectricTestRunner::class)
class PeriodDropdownViewTest {
    private val listener = object : PeriodSelectedListener {
        override fun onPeriodSelected(period: DeliveryPeriodList) {}
    }

    private fun period(value: Int) = DeliveryPeriodList().apply { periodValue = value }

    /**
     * Returns one view type per item, in list order.
     */
    private fun types(periods: List<DeliveryPeriodList>?, selected: DeliveryPeriodList?) =
        PeriodDropdownView.PeriodListAdapter(RuntimeEnvironment.getApplication(), periods, selected, listener).run { (0 until itemCount).map(::getItemViewType) }

    @Test
    fun theSelectedRowMatchesByValue() {
        val periods = listOf(period(7), period(14), period(1))
        // period(14) is a separate object equal only in value, so the type 1 at index 1 comes from
        // matching periodValue.
        assertEquals(listOf(0, 1, 0), types(periods, period(14)))
        assertEquals(listOf(0, 0, 0), types(periods, period(30)))
        assertEquals(listOf(0, 0, 0), types(periods, null))
        assertEquals(emptyList<Int>(), types(null, period(7)))
    }
}
