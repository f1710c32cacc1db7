/*
 * A stateless function object that forwards each reader to Tag.invoke, so all Tag parsing rules
 * stay in Tag.
 */
package com.torlanix.graphql.api

import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Reads one Tag through Tag.invoke.
 */
object NununiInfoTagReader : Function1<ResponseReader, Android_nununiDataQuery.Tag> {
    override fun invoke(reader: ResponseReader): Android_nununiDataQuery.Tag = Android_nununiDataQuery.Tag.invoke(reader)
}
