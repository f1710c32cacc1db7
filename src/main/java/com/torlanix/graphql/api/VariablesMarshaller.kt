package com.torlanix.graphql.api

import e.d.a.g.t.f
import e.d.a.g.t.g
import java.io.IOException

// Writes the query's variables into the request.
class VariablesMarshaller(private val query: Android_nununiDataQuery) : f {
    /**
     * Any IOException from the writer reaches the caller unhandled.
     */
    @Throws(IOException::class)
    override fun marshal(writer: g) {
        // These names must match the variable names declared in the query.
        writer.a("shopId", query.shopId)
        // nununiInput is written through its own marshaller as a nested object.
        writer.c("nununiInput", query.nununiInput.marshaller())
        writer.f("isLoadProductInfo", query.isLoadProductInfo)
    }
}
