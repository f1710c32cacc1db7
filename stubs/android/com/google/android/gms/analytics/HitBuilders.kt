/*
 * Plain stand-in for Google Analytics (play-services-analytics, not served here): the hit builder
 * and tracker the app calls. A tracker records each hit it is sent.
 */
package com.google.android.gms.analytics

import com.google.android.gms.analytics.ecommerce.Product
import com.google.android.gms.analytics.ecommerce.ProductAction

/** Builders of hits. */
object HitBuilders {
    /** An event hit with its product action and products. */
    class EventBuilder {
        private val hit = LinkedHashMap<String, String>()

        fun setProductAction(action: ProductAction) = apply { hit.putAll(action.fields) }

        fun addProduct(product: Product) = apply { hit["product${hit.keys.count { it.startsWith("product") } + 1}"] = product.fields.toString() }

        fun build(): Map<String, String> = LinkedHashMap(hit)
    }
}

/** A tracker: records the hits sent to it in [hits]. */
class Tracker {
    val hits = mutableListOf<Map<String, String>>()

    /**
     * Only records the hit; Google Analytics' tracker dispatches it.
     */
    fun send(hit: Map<String, String>) {
        hits.add(hit)
    }
}
