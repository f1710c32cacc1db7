package com.torlanix.graphql.api

import e.d.a.g.t.n
import e.d.a.g.t.q

/**
 * Builds the query's Data from responseReader; the result may be null.
 */
class DataMapper : n {
    override fun map(responseReader: q): Android_nununiDataQuery.Data? = Android_nununiDataQuery.Data.invoke(responseReader)
}
