package com.torlanix.graphql.api

import e.d.a.g.t.q

/**
 * Each element of the text list is read as a nullable string.
 */
object TagTextListReader : Function1<q.a, String?> {
    override fun invoke(reader: q.a): String? = reader.readString()
}
