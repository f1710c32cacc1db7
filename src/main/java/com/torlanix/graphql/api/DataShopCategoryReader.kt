/*
 * A singleton Function1 that forwards its reader to ShopCategory.invoke and adds no parsing logic
 * of its own.
 */
package com.torlanix.graphql.api

import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Reads the shopCategory object through ShopCategory.invoke.
 */
object DataShopCategoryReader : Function1<ResponseReader, Android_nununiDataQuery.ShopCategory> {
    override fun invoke(reader: ResponseReader): Android_nununiDataQuery.ShopCategory = Android_nununiDataQuery.ShopCategory.invoke(reader)
}
