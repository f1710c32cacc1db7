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
 * The announcements shown at start for this shop, OS and app version. In the form of Apollo 2's Kotlin codegen.
 */
class AppAnnouncementQuery(
  val shopId: Int, val os: String, val appVer: String, val osVer: String
) : Query<AppAnnouncementQuery.Data, AppAnnouncementQuery.Data, Operation.Variables> {
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun valueMap(): Map<String, Any?> = linkedMapOf("shopId" to shopId, "os" to os, "appVer" to appVer, "osVer" to osVer)

    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      writer.writeInt("shopId", shopId)
      writer.writeString("os", os)
      writer.writeString("appVer", appVer)
      writer.writeString("osVer", osVer)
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

  data class AppAnnouncementList(
    val __typename: String = "AppAnnouncementList",
    val id: Int,
    val title: String?,
    val content: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@AppAnnouncementList.__typename)
      writer.writeInt(RESPONSE_FIELDS[1], this@AppAnnouncementList.id)
      writer.writeString(RESPONSE_FIELDS[2], this@AppAnnouncementList.title)
      writer.writeString(RESPONSE_FIELDS[3], this@AppAnnouncementList.content)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forInt("id", "id", null, false, null),
        ResponseField.forString("title", "title", null, true, null),
        ResponseField.forString("content", "content", null, true, null))

      operator fun invoke(reader: ResponseReader): AppAnnouncementList = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val id = readInt(RESPONSE_FIELDS[1])!!
        val title = readString(RESPONSE_FIELDS[2])
        val content = readString(RESPONSE_FIELDS[3])
        AppAnnouncementList(__typename = __typename, id = id, title = title, content = content)
      }
    }
  }

  data class Data(
    val appAnnouncementList: List<AppAnnouncementList?>?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeList(RESPONSE_FIELDS[0], this@Data.appAnnouncementList) { value, listItemWriter ->
        value?.forEach { listItemWriter.writeObject(it?.marshaller()) }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forList("appAnnouncementList", "appAnnouncementList", mapOf<String, Any>("shopId" to mapOf<String, Any>("kind" to "Variable", "variableName" to "shopId"), "os" to mapOf<String, Any>("kind" to "Variable", "variableName" to "os"), "appVer" to mapOf<String, Any>("kind" to "Variable", "variableName" to "appVer"), "osVer" to mapOf<String, Any>("kind" to "Variable", "variableName" to "osVer")), true, null))

      operator fun invoke(reader: ResponseReader): Data = reader.run {
        Data(appAnnouncementList = readList<AppAnnouncementList>(RESPONSE_FIELDS[0]) { item -> item.readObject<AppAnnouncementList> { reader -> AppAnnouncementList(reader) } })
      }
    }
  }

  companion object {
    const val OPERATION_ID: String = "892ab09d299c736da5560bb75fc07485d19c100ccf2e196343e2a3063f74978a"

    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
          """
          |query AppAnnouncement(${'$'}shopId: Int!, ${'$'}os: String!, ${'$'}appVer: String!, ${'$'}osVer: String!) {
          |  appAnnouncementList(shopId: ${'$'}shopId, os: ${'$'}os, appVer: ${'$'}appVer, osVer: ${'$'}osVer) {
          |    __typename
          |    id
          |    title
          |    content
          |  }
          |}
          """.trimMargin()
        )

    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "AppAnnouncement"
    }
  }
}
