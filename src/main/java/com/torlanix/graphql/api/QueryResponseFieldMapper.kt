package com.torlanix.graphql.api

import e.d.a.g.t.n
import e.d.a.g.t.q

/**
 * Same mapping as DataMapper: builds Data from responseReader, possibly null.
 */
class QueryResponseFieldMapper : n {
    override fun map(responseReader: q): Android_nununiDataQuery.Data? = Android_nununiDataQuery.Data.invoke(responseReader)
}
