/*
 * Checks RetailStorePrefs, a singleton over SharedPreferences, and LastLocationStore, both built
 * on Robolectric's application. Each test that uses the singleton first sets instance to null, so
 * getInstance builds a new object from the stored preferences rather than reusing one left by an
 * earlier test.
 */
package app.prefs.shop

import android.content.Context
import org.robolectric.RuntimeEnvironment
import app.prefs.LastLocationStore
import app.location.Coordinate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RetailStorePrefsTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun channelsAreReadFromTheStoredJsonAndEmptyWhenNothingIsStored() {
        RetailStorePrefs.instance = null
        val prefs = RetailStorePrefs.getInstance(context)
        assertTrue(prefs.channels.isEmpty())

        // Writes channel JSON straight into the backing preferences under the key that channels
        // reads; because channels then returns c1, the getter parses the stored data on access and
        // does not keep the earlier empty result.
        prefs.prefs.edit().putString("com.torlanix.shareprefs.px.retail.store.channel",
            """[{"ChannelType":"Home","Code":"c1","Title":"Home","PageType":"Switch"}]""").commit()

        assertEquals(listOf("c1"), prefs.channels.map { it.code })
        assertEquals("Switch", prefs.channels[0].pageType)
    }

    @Test
    fun valuesAreKeptAcrossInstancesAndANullLocationIdIsStoredAsZero() {
        RetailStorePrefs.instance = null
        RetailStorePrefs.getInstance(context).apply {
            locationStoreName = "North"
            locationId = 42
        }
        // Dropping the instance again makes the reread come from preferences, which shows that the
        // setters persisted both values.
        RetailStorePrefs.instance = null
        val reread = RetailStorePrefs.getInstance(context)
        assertEquals("North", reread.locationStoreName)
        assertEquals(42, reread.locationId)

        reread.locationId = null
        assertEquals(0, reread.locationId)
    }

    @Test
    fun lastLocationDefaultsToTheStoredFallback() {
        assertEquals(Coordinate(25.038141f, 121.564468f), LastLocationStore(context).lastLocation)
    }
}
