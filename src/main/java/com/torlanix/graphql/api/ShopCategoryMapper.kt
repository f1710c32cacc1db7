/*
 * Adapts ShopCategory.invoke to Apollo's ResponseFieldMapper interface, so ShopCategory can be
 * built wherever the library asks for a mapper.
 */
package com.torlanix.graphql.api

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Maps a response onto ShopCategory.
 */
class ShopCategoryMapper : ResponseFieldMapper<Android_nununiDataQuery.ShopCategory> {
    /**
     * The mapper keeps no state, so one instance can be reused.
     */
    override fun map(responseReader: ResponseReader): Android_nununiDataQuery.ShopCategory = Android_nununiDataQuery.ShopCategory.invoke(responseReader)
}
