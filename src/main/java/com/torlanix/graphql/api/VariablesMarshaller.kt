/*
 * Serializes the three variables held by an Android_nununiDataQuery into Apollo's
 * InputFieldWriter, keyed by their variable names.
 */
package com.torlanix.graphql.api

import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter
import java.io.IOException

// Writes the query's variables into the request.
class VariablesMarshaller(private val query: Android_nununiDataQuery) : InputFieldMarshaller {
    /**
     * Any IOException from the writer passes straight out to the caller.
     */
    @Throws(IOException::class)
    override fun marshal(writer: InputFieldWriter) {
        // Each key must match a variable name the query declares.
        writer.writeInt("shopId", query.shopId)
        // The input object writes its own fields through its marshaller.
        writer.writeObject("nununiInput", query.nununiInput.marshaller())
        writer.writeBoolean("isLoadProductInfo", query.isLoadProductInfo)
    }
}
