/*
 * Copies a MemberLocationWrapper's fields into RetailStorePrefs; isEnableRetailStore is not
 * stored.
 */
package app.location

import android.content.Context
import app.location.data.model.MemberLocationWrapper
import app.prefs.shop.RetailStorePrefs

/** Keeps the member's retail store location in the retail store preferences. */
class RetailStoreLocationHelper(private val context: Context) {
    fun saveLocation(location: MemberLocationWrapper) {
        RetailStorePrefs.getInstance(context).apply {
            locationId = location.locationId
            // Null names, addresses and shipping types are saved as empty strings.
            locationStoreName = location.locationName.orEmpty()
            deliveryAddress = location.deliveryAddress.orEmpty()
            selectedShippingType = location.shippingProfileType.orEmpty()
        }
    }
}
