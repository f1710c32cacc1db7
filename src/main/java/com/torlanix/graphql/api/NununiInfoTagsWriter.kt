/*
 * Writes a list of Tag objects into a ListItemWriter, each one through its own marshaller.
 */
package com.torlanix.graphql.api

import com.apollographql.apollo.api.internal.ResponseWriter

object NununiInfoTagsWriter : Function2<List<Android_nununiDataQuery.Tag?>?, ResponseWriter.ListItemWriter, Unit> {
    override fun invoke(list: List<Android_nununiDataQuery.Tag?>?, listItemWriter: ResponseWriter.ListItemWriter) {
        // A null list writes no items, a null element passes null to writeObject, and items keep
        // their list order.
        list?.forEach { item: Android_nununiDataQuery.Tag? -> listItemWriter.writeObject(item?.marshaller()) }
    }
}
