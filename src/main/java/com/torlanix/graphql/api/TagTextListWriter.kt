/*
 * Writes a list of strings through a ListItemWriter, keeping their order.
 */
package com.torlanix.graphql.api

import com.apollographql.apollo.api.internal.ResponseWriter

object TagTextListWriter : Function2<List<String?>?, ResponseWriter.ListItemWriter, Unit> {
    override fun invoke(list: List<String?>?, listItemWriter: ResponseWriter.ListItemWriter) {
        // A null list writes nothing, and null elements are still passed on to writeString.
        list?.forEach { item: String? -> listItemWriter.writeString(item) }
    }
}
