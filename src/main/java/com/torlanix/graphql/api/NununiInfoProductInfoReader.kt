package com.torlanix.graphql.api

import e.d.a.g.t.q

/**
 * Reads the productInfo object through ProductInfo.invoke; the result may be null.
 */
object NununiInfoProductInfoReader : Function1<q, Android_nununiDataQuery.ProductInfo?> {
    override fun invoke(reader: q): Android_nununiDataQuery.ProductInfo? = Android_nununiDataQuery.ProductInfo.invoke(reader)
}
