/*
 * A singleton function object that forwards a ResponseReader to ProductInfo.invoke, where the
 * parsing of ProductInfo fields is done.
 */
package com.torlanix.graphql.api

import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Reads the productInfo object through ProductInfo.invoke.
 */
object NununiInfoProductInfoReader : Function1<ResponseReader, Android_nununiDataQuery.ProductInfo> {
    override fun invoke(reader: ResponseReader): Android_nununiDataQuery.ProductInfo = Android_nununiDataQuery.ProductInfo.invoke(reader)
}
