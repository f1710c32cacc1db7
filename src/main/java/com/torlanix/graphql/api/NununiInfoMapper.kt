package com.torlanix.graphql.api

import e.d.a.g.t.n
import e.d.a.g.t.q

/**
 * Maps a response onto NununiInfo; the result may be null.
 */
class NununiInfoMapper : n {
    override fun map(responseReader: q): Android_nununiDataQuery.NununiInfo? = Android_nununiDataQuery.NununiInfo.invoke(responseReader)
}
