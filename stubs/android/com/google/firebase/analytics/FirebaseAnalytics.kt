/*
 * Plain stand-in for Firebase Analytics (firebase-analytics, not served here): the instance the app
 * logs to records each event in [FirebaseAnalytics.events].
 */
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle

/** Records the events logged (name and parameters) and the user id. */
class FirebaseAnalytics private constructor() {
    var userId: String? = null
        private set

    fun setUserId(id: String?) {
        userId = id
    }

    fun logEvent(name: String, params: Bundle?) {
        events.add(name to (params ?: Bundle()))
    }

    /** Event names. */
    object Event {
        const val PURCHASE = "purchase"
    }

    /** Parameter names. */
    object Param {
        const val CURRENCY = "currency"
        const val VALUE = "value"
        const val TRANSACTION_ID = "transaction_id"
        const val SHIPPING = "shipping"
        const val COUPON = "coupon"
        const val ITEM_ID = "item_id"
        const val ITEM_NAME = "item_name"
        const val QUANTITY = "quantity"
        const val PRICE = "price"
        const val ITEMS = "items"
    }

    companion object {
        private val instance = FirebaseAnalytics()

        @JvmField
        val events = mutableListOf<Pair<String, Bundle>>()

        /**
         * Ignores the context; Firebase's own instance is set up from it.
         */
        @JvmStatic
        fun getInstance(context: Context) = instance
    }
}
