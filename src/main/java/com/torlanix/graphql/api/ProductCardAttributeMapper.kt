/*
 * Adapts ProductCardAttribute.invoke to Apollo's ResponseFieldMapper interface, so a
 * ProductCardAttribute can be built from a response reader on request.
 */
package com.torlanix.graphql.api

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Maps a response onto ProductCardAttribute.
 */
class ProductCardAttributeMapper : ResponseFieldMapper<Android_nununiDataQuery.ProductCardAttribute> {
    /**
     * The mapper keeps no state, so the result depends only on the reader.
     */
    override fun map(responseReader: ResponseReader): Android_nununiDataQuery.ProductCardAttribute = Android_nununiDataQuery.ProductCardAttribute.invoke(responseReader)
}
