/*
 * Asks for one shop's forced-logout version list and parses it into AppForcedLogoutVersionList
 * objects, each with a required version string and an optional message. The only variable, shopId,
 * goes to QueryOperation in a linkedMapOf. Data reads the list item by item through the nested
 * invoke, and its marshaller writes the items back as objects.
 */
package com.torlanix.graphql.api

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * The app versions that force members who logged in with an older app to log in again. In the form of Apollo 2's Kotlin codegen.
 */
class AppForcedLogoutVersionListQuery(
  val shopId: Int
) : QueryOperation<AppForcedLogoutVersionListQuery.Data>("AppForcedLogoutVersionList", """
      |query AppForcedLogoutVersionList(${'$'}shopId: Int!) {
      |  appForcedLogoutVersionList(shopId: ${'$'}shopId) {
      |    __typename
      |    version
      |    message
      |  }
      |}""".trimMargin(), linkedMapOf("shopId" to shopId)) {
  /**
   * Data(reader) goes to Data's companion invoke.
   */
  override fun mapData(reader: ResponseReader) = Data(reader)

  data class AppForcedLogoutVersionList(
    val __typename: String = "AppForcedLogoutVersionList",
    val version: String,
    val message: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@AppForcedLogoutVersionList.__typename)
      // version is non-null, while the message at index 2 may be written as null.
      writer.writeString(RESPONSE_FIELDS[1], this@AppForcedLogoutVersionList.version)
      writer.writeString(RESPONSE_FIELDS[2], this@AppForcedLogoutVersionList.message)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("version", "version", null, false, null),
        ResponseField.forString("message", "message", null, true, null))

      /**
       * version must be present: a null makes the !! throw, so an entry is never built without a
       * version, while a null message is kept.
       */
      operator fun invoke(reader: ResponseReader): AppForcedLogoutVersionList = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val version = readString(RESPONSE_FIELDS[1])!!
        val message = readString(RESPONSE_FIELDS[2])
        AppForcedLogoutVersionList(__typename = __typename, version = version, message = message)
      }
    }
  }

  data class Data(
    val appForcedLogoutVersionList: List<AppForcedLogoutVersionList?>?
  ) : Operation.Data {
    /**
     * Null items stay in place as null objects, and a null list is passed through as null.
     */
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeList(RESPONSE_FIELDS[0], this@Data.appForcedLogoutVersionList) { value, listItemWriter ->
        value?.forEach { listItemWriter.writeObject(it?.marshaller()) }
      }
    }

    companion object {
      /**
       * shopId is the field's only argument, given as a reference to the operation variable of
       * that name.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forList("appForcedLogoutVersionList", "appForcedLogoutVersionList", mapOf<String, Any>("shopId" to mapOf<String, Any>("kind" to "Variable", "variableName" to "shopId")), true, null))

      operator fun invoke(reader: ResponseReader): Data = reader.run {
        // For example, a response with two entries gives a list of two objects in the same order,
        // and a null list gives null.
        Data(appForcedLogoutVersionList = readList<AppForcedLogoutVersionList>(RESPONSE_FIELDS[0]) { item -> item.readObject<AppForcedLogoutVersionList> { reader -> AppForcedLogoutVersionList(reader) } })
      }
    }
  }
}
