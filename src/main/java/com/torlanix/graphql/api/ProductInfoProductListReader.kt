package com.torlanix.graphql.api

import com.apollographql.apollo.api.internal.ResponseReader

// Reads one item of the product list as an object.
object ProductInfoProductListReader : Function1<ResponseReader.ListItemReader, Android_nununiDataQuery.ProductList> {
    /**
     * Defers to ProductInfoProductListItemReader so each element is parsed the same way.
     */
    override fun invoke(reader: ResponseReader.ListItemReader): Android_nununiDataQuery.ProductList = reader.readObject(ProductInfoProductListItemReader)
}
