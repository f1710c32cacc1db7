package app.prefs

import android.content.Context
import app.location.Coordinate
import preference.PreferenceDelegate
import preference.SaveMode

/**
 * SharePreference for storing location information
 */
class LastLocationStore(context: Context) {

    /**
     * Prefs
     */
    private val prefs by lazy {
        // Store and key names are persisted on devices; renaming them loses the saved location.
        context.getSharedPreferences("com.torlanix.lastLocation", Context.MODE_PRIVATE)
    }

    /**
     * The last stored location
     */
    val lastLocation : Coordinate get() {
        // Built from the two stored floats on each read, so it reflects the latest saved values.
        return Coordinate(latitude, longitude)
    }

    /**
     * Latitude of the last stored location
     */
    private var latitude by PreferenceDelegate(prefs, "com.torlanix.latestLocation.latitude", 25.038141f, SaveMode.ASYNC)

    /**
     * Longitude of the last stored location
     */
    private var longitude : Float by PreferenceDelegate(prefs, "com.torlanix.latestLocations.longitude", 121.564468f, SaveMode.ASYNC)
}
