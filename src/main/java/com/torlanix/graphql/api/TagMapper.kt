/*
 * Adapts Tag.invoke to Apollo's ResponseFieldMapper interface, so a Tag can be built from a reader
 * wherever a mapper is required.
 */
package com.torlanix.graphql.api

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Maps a response onto Tag.
 */
class TagMapper : ResponseFieldMapper<Android_nununiDataQuery.Tag> {
    override fun map(responseReader: ResponseReader): Android_nununiDataQuery.Tag = Android_nununiDataQuery.Tag.invoke(responseReader)
}
