package com.torlanix.graphql.api

import e.d.a.g.t.q

// Reads one item of the product list as an object.
object ProductInfoProductListReader : Function1<q.a, Android_nununiDataQuery.ProductList?> {
    /**
     * Defers to ProductInfoProductListItemReader so each element is parsed the same way.
     */
    override fun invoke(reader: q.a): Android_nununiDataQuery.ProductList? = reader.b(ProductInfoProductListItemReader)
}
