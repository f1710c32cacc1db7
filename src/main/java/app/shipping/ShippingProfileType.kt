package app.shipping

import android.content.Context
import app.AppEnvironment
import com.torlanix.R

/**
 * The shop's shipping profiles and their wording (by ordinal, from R.array.shipping_profile_wording).
 */
enum class ShippingProfileType {
    /**
     * Order matters: wording is looked up by ordinal, so reordering or inserting a value shifts
     * the labels.
     */
    Home, Oversea, SevenEleven, FamilyMart, HiLife, OKMart, LocationPickup, Post, CashOnDelivery, Express,
    LowTemperature, RetailStorePickup, RetailStoreDelivery;

    val wording: String get() = getWording(null)

    /**
     * A null context falls back to the app context. The array needs one entry per value.
     */
    fun getWording(context: Context?): String = (context ?: AppEnvironment.appContext).resources.getStringArray(R.array.shipping_profile_wording)[ordinal]

    companion object {
        /** The profile of the name; Home when unknown. */
        @JvmStatic
        fun from(name: String?) = values().firstOrNull { it.name == name } ?: Home
    }
}
