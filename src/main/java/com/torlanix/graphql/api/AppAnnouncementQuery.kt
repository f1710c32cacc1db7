/*
 * Asks for the start-up announcements of one shop, OS, app version and OS version, and parses them
 * into a list of AppAnnouncementList objects. The query text is a trimMargin string. The four
 * variables go to QueryOperation in a linkedMapOf, which keeps them in the order shopId, os,
 * appVer, osVer. Data reads the list through readList, turning each item into an object through
 * AppAnnouncementList's invoke, and its marshaller writes the list back the same way.
 */
package com.torlanix.graphql.api

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * The announcements shown at start for this shop, OS and app version. In the form of Apollo 2's Kotlin codegen.
 */
class AppAnnouncementQuery(
  val shopId: Int, val os: String, val appVer: String, val osVer: String
) : QueryOperation<AppAnnouncementQuery.Data>("AppAnnouncement", """
      |query AppAnnouncement(${'$'}shopId: Int!, ${'$'}os: String!, ${'$'}appVer: String!, ${'$'}osVer: String!) {
      |  appAnnouncementList(shopId: ${'$'}shopId, os: ${'$'}os, appVer: ${'$'}appVer, osVer: ${'$'}osVer) {
      |    __typename
      |    id
      |    title
      |    content
      |  }
      |}""".trimMargin(), linkedMapOf("shopId" to shopId, "os" to os, "appVer" to appVer, "osVer" to osVer)) {
  /**
   * Data(reader) goes to Data's companion invoke.
   */
  override fun mapData(reader: ResponseReader) = Data(reader)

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

      /**
       * id and __typename are required: a null from the reader makes the !! throw a
       * NullPointerException, while a null title or content is kept.
       */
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
    /**
     * A null list passes through as null; a null item is written as a null object, so the list
     * keeps its length and positions.
     */
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeList(RESPONSE_FIELDS[0], this@Data.appAnnouncementList) { value, listItemWriter ->
        value?.forEach { listItemWriter.writeObject(it?.marshaller()) }
      }
    }

    companion object {
      /**
       * Each argument is a map of kind Variable and a variable name, so the field's arguments
       * refer to the operation's variables rather than fixed values.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forList("appAnnouncementList", "appAnnouncementList", mapOf<String, Any>("shopId" to mapOf<String, Any>("kind" to "Variable", "variableName" to "shopId"), "os" to mapOf<String, Any>("kind" to "Variable", "variableName" to "os"), "appVer" to mapOf<String, Any>("kind" to "Variable", "variableName" to "appVer"), "osVer" to mapOf<String, Any>("kind" to "Variable", "variableName" to "osVer")), true, null))

      operator fun invoke(reader: ResponseReader): Data = reader.run {
        // Each list item is read as an object and built by AppAnnouncementList's invoke; for
        // example, three announcements give a list of three in response order.
        Data(appAnnouncementList = readList<AppAnnouncementList>(RESPONSE_FIELDS[0]) { item -> item.readObject<AppAnnouncementList> { reader -> AppAnnouncementList(reader) } })
      }
    }
  }
}
