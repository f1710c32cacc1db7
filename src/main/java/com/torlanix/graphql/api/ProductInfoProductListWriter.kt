package com.torlanix.graphql.api

import e.d.a.g.t.u

object ProductInfoProductListWriter : Function2<List<Android_nununiDataQuery.ProductList?>?, u.a, Unit> {
    override fun invoke(list: List<Android_nununiDataQuery.ProductList?>?, listItemWriter: u.a) {
        // A null list writes nothing; a null element is passed on as null, so the remaining
        // elements keep their positions.
        list?.forEach { item: Android_nununiDataQuery.ProductList? -> listItemWriter.d(item?.marshaller()) }
    }
}
