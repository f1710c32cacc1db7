/*
 * A singleton Function1 that forwards its reader to ProductCardAttribute.invoke, so the parsing
 * rules for that type live in one place.
 */
package com.torlanix.graphql.api

import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Reads the productCardAttribute object through ProductCardAttribute.invoke.
 */
object ShopCategoryProductCardAttributeReader : Function1<ResponseReader, Android_nununiDataQuery.ProductCardAttribute> {
    override fun invoke(reader: ResponseReader): Android_nununiDataQuery.ProductCardAttribute =
        Android_nununiDataQuery.ProductCardAttribute.invoke(reader)
}
