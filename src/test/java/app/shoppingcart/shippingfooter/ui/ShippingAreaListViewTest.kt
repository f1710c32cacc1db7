/*
 * Checks through Robolectric which list ShippingAreaListView builds from ShippingAreaListData, and
 * which of its rows it marks as checked. A helper gives the view the two fixed countries plus the
 * given sub-areas and selection. It then binds every adapter position into a new view holder and
 * reads each radio button back into a single string of title and rows. That way each case is one
 * string comparison.
 */
package app.shoppingcart.shippingfooter.ui

import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.shoppingcart.checkout.summary.area.ShippingAreaListData
import com.torlanix.data.model.shoppingcart.v4.ShippingArea
import com.torlanix.module.shoppingcart.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The area list's rule: which list it shows (a country's regions or the countries) and which row is checked. */
@RunWith(RobolectricTestRunner::class)
class ShippingAreaListViewTest {
    /**
     * Builds a ShippingArea with delivery type 1. The country id ties a region to its country:
     * Taipei and Tainan carry 886, the same as Taiwan.
     */
    private fun area(id: Long, name: String, country: Int) = ShippingArea().apply { this.id = id; this.name = name; countryId = country; deliveryTypeId = 1 }

    private val taiwan = area(1, "Taiwan", 886)
    private val japan = area(2, "Japan", 81)
    private val regions = listOf(area(11, "Taipei", 886), area(12, "Tainan", 886))

    /** The list's title and rows (a checked one with "*") after the data. */
    @Suppress("UNCHECKED_CAST")
    private fun shown(regionFlag: Boolean, subAreas: List<ShippingArea>, selected: ShippingArea?): String {
        val view = ShippingAreaListView(RuntimeEnvironment.getApplication())
        view.setData(ShippingAreaListData(regionFlag, listOf(taiwan, japan), subAreas, selected, true))
        val list = view.findViewById<RecyclerView>(R.id.shipping_list_recyclerview)
        val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // Each position gets its own view holder of view type 0, so a row's checked state comes
        // only from its own bind. The result reads as "Title: a, b*".
        val rows = (0 until adapter.itemCount).map { i ->
            val radio = adapter.createViewHolder(list, 0).also { adapter.bindViewHolder(it, i) }.itemView.findViewById<RadioButton>(R.id.shipping_option_radio)
            radio.text.toString() + if (radio.isChecked) "*" else ""
        }
        return view.findViewById<TextView>(R.id.shipping_list_title).text.toString() + ": " + rows.joinToString()
    }

    @Test
    fun regionsWhenTheChoiceIsNoneOrInTheirCountryElseTheCountriesWhenOverseaIsOn() {
        // Traced cases. With no selection, or with a selected region and regionFlag false, the
        // view shows Taiwan's regions. Selecting Japan with the flag on shows the countries with
        // Japan checked. Japan with the flag off gives an empty title and no rows. An empty region
        // list falls back to the countries, with the selected one checked.
        assertEquals("Taiwan: Taipei, Tainan", shown(true, regions, null))
        assertEquals("Taiwan: Taipei*, Tainan", shown(false, regions, regions[0]))
        assertEquals("Shipping areas: Taiwan, Japan*", shown(true, regions, japan))
        assertEquals(": ", shown(false, regions, japan))
        assertEquals("Shipping areas: Taiwan*, Japan", shown(true, emptyList(), taiwan))
    }
}
