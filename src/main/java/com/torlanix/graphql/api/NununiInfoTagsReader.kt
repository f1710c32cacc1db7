package com.torlanix.graphql.api

import com.apollographql.apollo.api.internal.ResponseReader

// Reads one item of the tags list as an object.
object NununiInfoTagsReader : Function1<ResponseReader.ListItemReader, Android_nununiDataQuery.Tag> {
    /**
     * Defers to NununiInfoTagReader so Tag parsing stays in one place.
     */
    override fun invoke(reader: ResponseReader.ListItemReader): Android_nununiDataQuery.Tag = reader.readObject(NununiInfoTagReader)
}
