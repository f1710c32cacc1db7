package com.torlanix.graphql.api

import e.d.a.g.t.u

object NununiInfoTagsWriter : Function2<List<Android_nununiDataQuery.Tag?>?, u.a, Unit> {
    override fun invoke(list: List<Android_nununiDataQuery.Tag?>?, listItemWriter: u.a) {
        // A null list writes nothing; a null item is passed on as null, so list positions are
        // kept.
        list?.forEach { item: Android_nununiDataQuery.Tag? -> listItemWriter.d(item?.marshaller()) }
    }
}
