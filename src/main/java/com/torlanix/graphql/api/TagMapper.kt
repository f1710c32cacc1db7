package com.torlanix.graphql.api

import e.d.a.g.t.n
import e.d.a.g.t.q

/**
 * Maps a response onto Tag; the result may be null.
 */
class TagMapper : n {
    override fun map(responseReader: q): Android_nununiDataQuery.Tag? = Android_nununiDataQuery.Tag.invoke(responseReader)
}
