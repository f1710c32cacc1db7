package com.torlanix.graphql.api

import e.d.a.g.t.n
import e.d.a.g.t.q

/**
 * Maps a response onto ProductCardAttribute; the result may be null.
 */
class ProductCardAttributeMapper : n {
    override fun map(responseReader: q): Android_nununiDataQuery.ProductCardAttribute? = Android_nununiDataQuery.ProductCardAttribute.invoke(responseReader)
}
