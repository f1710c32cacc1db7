/*
 * Asks whether one shop is enabled for one OS and parses the answer into a single AppEnableStatus.
 * The two variables go to QueryOperation in a linkedMapOf. Data reads the one root object, which
 * may be null, through AppEnableStatus's invoke, and the marshallers write it back.
 */
package com.torlanix.graphql.api

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Whether the shop is open for apps of this OS. In the form of Apollo 2's Kotlin codegen.
 */
class AppEnableStatusQuery(
  val shopId: Int, val os: String
) : QueryOperation<AppEnableStatusQuery.Data>("AppEnableStatus", """
      |query AppEnableStatus(${'$'}shopId: Int!, ${'$'}os: String!) {
      |  appEnableStatus(shopId: ${'$'}shopId, os: ${'$'}os) {
      |    __typename
      |    isEnable
      |  }
      |}""".trimMargin(), linkedMapOf("shopId" to shopId, "os" to os)) {
  /**
   * Data(reader) goes to Data's companion invoke.
   */
  override fun mapData(reader: ResponseReader) = Data(reader)

  data class AppEnableStatus(
    val __typename: String = "AppEnableStatus",
    val isEnable: Boolean
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@AppEnableStatus.__typename)
      // isEnable is non-null, so it is written as true or false, never null.
      writer.writeBoolean(RESPONSE_FIELDS[1], this@AppEnableStatus.isEnable)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forBoolean("isEnable", "isEnable", null, false, null))

      /**
       * isEnable is required: if the reader gives null, the !! throws, so a missing flag never
       * reads as false.
       */
      operator fun invoke(reader: ResponseReader): AppEnableStatus = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val isEnable = readBoolean(RESPONSE_FIELDS[1])!!
        AppEnableStatus(__typename = __typename, isEnable = isEnable)
      }
    }
  }

  data class Data(
    val appEnableStatus: AppEnableStatus?
  ) : Operation.Data {
    /**
     * A null appEnableStatus is written as a null object.
     */
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], this@Data.appEnableStatus?.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forObject("appEnableStatus", "appEnableStatus", mapOf<String, Any>("shopId" to mapOf<String, Any>("kind" to "Variable", "variableName" to "shopId"), "os" to mapOf<String, Any>("kind" to "Variable", "variableName" to "os")), true, null))

      operator fun invoke(reader: ResponseReader): Data = reader.run {
        // Reads the optional root object; a null from the server leaves appEnableStatus null,
        // which is distinct from an object whose isEnable is false.
        Data(appEnableStatus = readObject<AppEnableStatus>(RESPONSE_FIELDS[0]) { reader -> AppEnableStatus(reader) })
      }
    }
  }
}
