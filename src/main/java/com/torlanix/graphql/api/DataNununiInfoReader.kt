package com.torlanix.graphql.api

import e.d.a.g.t.q

/**
 * Reads the nununiInfo object through NununiInfo.invoke, so its parsing lives in one place.
 */
object DataNununiInfoReader : Function1<q, Android_nununiDataQuery.NununiInfo?> {
    override fun invoke(reader: q): Android_nununiDataQuery.NununiInfo? = Android_nununiDataQuery.NununiInfo.invoke(reader)
}
