package com.torlanix.graphql.api.salePage

import e.d.a.g.k
import e.d.a.g.t.f

class Android_salePage_extraQueryVariables(private val query: Android_salePage_extraQuery) : k.b() {
    // Writes this query's variables to the request's input writer
    override fun marshaller(): f =
            f { writer -> marshal(writer) }

    override fun valueMap(): Map<String, Any?> {
        // LinkedHashMap keeps insertion order, so variables come out in the order written here.
        val map = LinkedHashMap<String, Any?>()
        map["shopId"] = query.shopId
        map["salePageId"] = query.salePageId
        map["source"] = query.source
        // orderBy goes into the map only when its b flag is set, so an unset optional variable is
        // left out entirely instead of being sent as null.
        if (query.orderBy.b) {
            map["orderBy"] = query.orderBy.a
        }
        map["layoutCode"] = query.layoutCode
        map["templateCode"] = query.templateCode
        if (query.targetType.b) {
            map["targetType"] = query.targetType.a
        }
        return map
    }
}
