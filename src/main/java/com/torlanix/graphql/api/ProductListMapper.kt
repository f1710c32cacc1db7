/*
 * Adapts ProductList.invoke to Apollo's ResponseFieldMapper interface, so ProductList can be built
 * from a reader wherever a mapper is expected.
 */
package com.torlanix.graphql.api

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Maps a response onto ProductList.
 */
class ProductListMapper : ResponseFieldMapper<Android_nununiDataQuery.ProductList> {
    override fun map(responseReader: ResponseReader): Android_nununiDataQuery.ProductList = Android_nununiDataQuery.ProductList.invoke(responseReader)
}
