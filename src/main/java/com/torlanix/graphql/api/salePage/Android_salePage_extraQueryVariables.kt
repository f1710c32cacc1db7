package com.torlanix.graphql.api.salePage

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.torlanix.graphql.api.marshal

class Android_salePage_extraQueryVariables(private val query: Android_salePage_extraQuery) : Operation.Variables() {
    // Writes this query's variables to the request's input writer
    override fun marshaller(): InputFieldMarshaller =
            InputFieldMarshaller { writer -> marshal(writer) }

    override fun valueMap(): Map<String, Any?> {
        // LinkedHashMap keeps insertion order, so variables come out in the order written here.
        val map = LinkedHashMap<String, Any?>()
        map["shopId"] = query.shopId
        map["salePageId"] = query.salePageId
        map["source"] = query.source
        // orderBy goes into the map only when it is defined, so an unset optional variable is
        // left out entirely instead of being sent as null.
        if (query.orderBy.defined) {
            map["orderBy"] = query.orderBy.value
        }
        map["layoutCode"] = query.layoutCode
        map["templateCode"] = query.templateCode
        if (query.targetType.defined) {
            map["targetType"] = query.targetType.value
        }
        return map
    }
}
