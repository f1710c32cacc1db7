package app.graphql.response

import com.apollographql.apollo.api.Error

/**
 * A GraphQL response's data and its errors (empty when there are none).
 */
class PythiaResponse<T>(val data: T?, val errors: List<Error>)
