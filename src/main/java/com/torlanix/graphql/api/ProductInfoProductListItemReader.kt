package com.torlanix.graphql.api

import e.d.a.g.t.q

/**
 * Reads one ProductList element through ProductList.invoke; the result may be null.
 */
object ProductInfoProductListItemReader : Function1<q, Android_nununiDataQuery.ProductList?> {
    override fun invoke(reader: q): Android_nununiDataQuery.ProductList? = Android_nununiDataQuery.ProductList.invoke(reader)
}
