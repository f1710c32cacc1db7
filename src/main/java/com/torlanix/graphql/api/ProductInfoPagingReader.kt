/*
 * A singleton function object that forwards a ResponseReader to Paging.invoke and adds no parsing
 * of its own.
 */
package com.torlanix.graphql.api

import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Reads the paging object through Paging.invoke.
 */
object ProductInfoPagingReader : Function1<ResponseReader, Android_nununiDataQuery.Paging> {
    override fun invoke(reader: ResponseReader): Android_nununiDataQuery.Paging = Android_nununiDataQuery.Paging.invoke(reader)
}
