package com.torlanix.graphql.api

import e.d.a.g.t.u

object TagTextListWriter : Function2<List<String?>?, u.a, Unit> {
    override fun invoke(list: List<String?>?, listItemWriter: u.a) {
        // A null list writes nothing; null strings are written as they are.
        list?.forEach { item: String? -> listItemWriter.a(item) }
    }
}
