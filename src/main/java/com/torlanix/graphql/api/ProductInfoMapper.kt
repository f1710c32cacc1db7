/*
 * Adapts ProductInfo.invoke to Apollo's ResponseFieldMapper interface, so ProductInfo can be built
 * wherever the library asks for a mapper.
 */
package com.torlanix.graphql.api

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Maps a response onto ProductInfo.
 */
class ProductInfoMapper : ResponseFieldMapper<Android_nununiDataQuery.ProductInfo> {
    /**
     * No state is kept, so one instance can be reused across responses.
     */
    override fun map(responseReader: ResponseReader): Android_nununiDataQuery.ProductInfo = Android_nununiDataQuery.ProductInfo.invoke(responseReader)
}
