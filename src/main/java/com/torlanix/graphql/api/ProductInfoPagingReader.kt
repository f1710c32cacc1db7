package com.torlanix.graphql.api

import e.d.a.g.t.q

/**
 * Reads the paging object through Paging.invoke; the result may be null.
 */
object ProductInfoPagingReader : Function1<q, Android_nununiDataQuery.Paging?> {
    override fun invoke(reader: q): Android_nununiDataQuery.Paging? = Android_nununiDataQuery.Paging.invoke(reader)
}
