package com.torlanix.graphql.api

import e.d.a.g.t.q

// Reads one item of the tags list as an object.
object NununiInfoTagsReader : Function1<q.a, Android_nununiDataQuery.Tag?> {
    /**
     * Defers to NununiInfoTagReader so Tag parsing stays in one place.
     */
    override fun invoke(reader: q.a): Android_nununiDataQuery.Tag? = reader.b(NununiInfoTagReader)
}
