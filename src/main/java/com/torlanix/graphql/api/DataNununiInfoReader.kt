/*
 * A stateless function object that hands a ResponseReader to NununiInfo.invoke, for places that
 * expect a reader-to-NununiInfo function.
 */
package com.torlanix.graphql.api

import com.apollographql.apollo.api.internal.ResponseReader

object DataNununiInfoReader : Function1<ResponseReader, Android_nununiDataQuery.NununiInfo> {
    override fun invoke(reader: ResponseReader): Android_nununiDataQuery.NununiInfo = Android_nununiDataQuery.NununiInfo.invoke(reader)
}
