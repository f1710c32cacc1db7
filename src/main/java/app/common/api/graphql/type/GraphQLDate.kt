package app.common.api.graphql.type

/** A date of the GraphQL api: epoch milliseconds. */
class GraphQLDate(val time: Long) {
    /**
     * Writes the bare millisecond number, e.g. 1000 gives "1000".
     */
    override fun toString() = time.toString()
}
