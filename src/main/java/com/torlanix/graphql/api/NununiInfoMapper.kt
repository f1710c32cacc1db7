/*
 * Adapts NununiInfo.invoke to Apollo's ResponseFieldMapper interface, so NununiInfo can be built
 * wherever a field mapper is required.
 */
package com.torlanix.graphql.api

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Maps a response onto NununiInfo.
 */
class NununiInfoMapper : ResponseFieldMapper<Android_nununiDataQuery.NununiInfo> {
    /**
     * No state is kept between calls, so the result depends only on the reader.
     */
    override fun map(responseReader: ResponseReader): Android_nununiDataQuery.NununiInfo = Android_nununiDataQuery.NununiInfo.invoke(responseReader)
}
