package com.torlanix.graphql.api

import e.d.a.g.t.q

/**
 * Reads one Tag through Tag.invoke; the result may be null.
 */
object NununiInfoTagReader : Function1<q, Android_nununiDataQuery.Tag?> {
    override fun invoke(reader: q): Android_nununiDataQuery.Tag? = Android_nununiDataQuery.Tag.invoke(reader)
}
