/*
 * Lets Apollo build the query's Data by passing its ResponseReader straight to Data.invoke, where
 * all field-reading rules live.
 */
package com.torlanix.graphql.api

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Builds the query's Data from responseReader.
 */
class DataMapper : ResponseFieldMapper<Android_nununiDataQuery.Data> {
    /**
     * The mapper keeps no state, so one instance can serve many responses.
     */
    override fun map(responseReader: ResponseReader): Android_nununiDataQuery.Data = Android_nununiDataQuery.Data.invoke(responseReader)
}
