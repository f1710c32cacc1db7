/*
 * Adapts Paging.invoke to Apollo's ResponseFieldMapper interface, so Paging can be built from a
 * reader wherever a field mapper is needed.
 */
package com.torlanix.graphql.api

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Maps a response onto Paging.
 */
class PagingMapper : ResponseFieldMapper<Android_nununiDataQuery.Paging> {
    override fun map(responseReader: ResponseReader): Android_nununiDataQuery.Paging = Android_nununiDataQuery.Paging.invoke(responseReader)
}
