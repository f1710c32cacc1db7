package com.torlanix.graphql.api

import e.d.a.g.t.n
import e.d.a.g.t.q

/**
 * Maps a response onto Paging; the result may be null.
 */
class PagingMapper : n {
    override fun map(responseReader: q): Android_nununiDataQuery.Paging? = Android_nununiDataQuery.Paging.invoke(responseReader)
}
