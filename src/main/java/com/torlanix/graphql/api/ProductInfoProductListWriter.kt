/*
 * Writes a list of ProductList objects into a ListItemWriter in order, each one through the
 * marshaller that ProductList supplies.
 */
package com.torlanix.graphql.api

import com.apollographql.apollo.api.internal.ResponseWriter

object ProductInfoProductListWriter : Function2<List<Android_nununiDataQuery.ProductList?>?, ResponseWriter.ListItemWriter, Unit> {
    override fun invoke(list: List<Android_nununiDataQuery.ProductList?>?, listItemWriter: ResponseWriter.ListItemWriter) {
        // A null list writes no items, and a null element passes a null marshaller to writeObject.
        list?.forEach { item: Android_nununiDataQuery.ProductList? -> listItemWriter.writeObject(item?.marshaller()) }
    }
}
