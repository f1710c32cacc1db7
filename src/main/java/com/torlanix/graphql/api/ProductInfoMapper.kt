package com.torlanix.graphql.api

import e.d.a.g.t.n
import e.d.a.g.t.q

/**
 * Maps a response onto ProductInfo; the result may be null.
 */
class ProductInfoMapper : n {
    override fun map(responseReader: q): Android_nununiDataQuery.ProductInfo? = Android_nununiDataQuery.ProductInfo.invoke(responseReader)
}
