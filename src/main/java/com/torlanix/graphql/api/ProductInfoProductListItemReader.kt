/*
 * A stateless function object that turns one reader into a ProductList by delegating to
 * ProductList.invoke for every field.
 */
package com.torlanix.graphql.api

import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Reads one ProductList element through ProductList.invoke.
 */
object ProductInfoProductListItemReader : Function1<ResponseReader, Android_nununiDataQuery.ProductList> {
    override fun invoke(reader: ResponseReader): Android_nununiDataQuery.ProductList = Android_nununiDataQuery.ProductList.invoke(reader)
}
