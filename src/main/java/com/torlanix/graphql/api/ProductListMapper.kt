package com.torlanix.graphql.api

import e.d.a.g.t.n
import e.d.a.g.t.q

/**
 * Maps a response onto ProductList; the result may be null.
 */
class ProductListMapper : n {
    override fun map(responseReader: q): Android_nununiDataQuery.ProductList? = Android_nununiDataQuery.ProductList.invoke(responseReader)
}
