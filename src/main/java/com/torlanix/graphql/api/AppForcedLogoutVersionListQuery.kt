package com.torlanix.graphql.api

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource
import okio.ByteString
import java.io.IOException

/**
 * The app versions that force members who logged in with an older app to log in again. In the form of Apollo 2's Kotlin codegen.
 */
class AppForcedLogoutVersionListQuery(
  val shopId: Int
) : Query<AppForcedLogoutVersionListQuery.Data, AppForcedLogoutVersionListQuery.Data, Operation.Variables> {
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun valueMap(): Map<String, Any?> = linkedMapOf("shopId" to shopId)

    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      writer.writeInt("shopId", shopId)
    }
  }

  override fun operationId(): String = OPERATION_ID
  override fun queryDocument(): String = QUERY_DOCUMENT
  override fun wrapData(data: Data?): Data? = data
  override fun variables(): Operation.Variables = variables
  override fun name(): OperationName = OPERATION_NAME
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke { Data(it) }

  @Throws(IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  @Throws(IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      parse(Buffer().write(byteString), scalarTypeAdapters)

  @Throws(IOException::class)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  @Throws(IOException::class)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  override fun composeRequestBody(): ByteString =
      OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

  override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean,
      scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

  data class AppForcedLogoutVersionList(
    val __typename: String = "AppForcedLogoutVersionList",
    val version: String,
    val message: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@AppForcedLogoutVersionList.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@AppForcedLogoutVersionList.version)
      writer.writeString(RESPONSE_FIELDS[2], this@AppForcedLogoutVersionList.message)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("version", "version", null, false, null),
        ResponseField.forString("message", "message", null, true, null))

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
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeList(RESPONSE_FIELDS[0], this@Data.appForcedLogoutVersionList) { value, listItemWriter ->
        value?.forEach { listItemWriter.writeObject(it?.marshaller()) }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forList("appForcedLogoutVersionList", "appForcedLogoutVersionList", mapOf<String, Any>("shopId" to mapOf<String, Any>("kind" to "Variable", "variableName" to "shopId")), true, null))

      operator fun invoke(reader: ResponseReader): Data = reader.run {
        Data(appForcedLogoutVersionList = readList<AppForcedLogoutVersionList>(RESPONSE_FIELDS[0]) { item -> item.readObject<AppForcedLogoutVersionList> { reader -> AppForcedLogoutVersionList(reader) } })
      }
    }
  }

  companion object {
    const val OPERATION_ID: String = "69b1dd8cfcd7213ae5061cf8f8ac046b41bc740e4d41c03ce8ae0ad72e8a5145"

    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
          """
          |query AppForcedLogoutVersionList(${'$'}shopId: Int!) {
          |  appForcedLogoutVersionList(shopId: ${'$'}shopId) {
          |    __typename
          |    version
          |    message
          |  }
          |}
          """.trimMargin()
        )

    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "AppForcedLogoutVersionList"
    }
  }
}
