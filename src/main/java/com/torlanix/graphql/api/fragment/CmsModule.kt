/*
 * Defines the CmsModule GraphQL fragment and maps its JSON into a CmsModule with optional
 * attributes and a list of data items. The companion's invoke reads the scalar fields, then passes
 * the attributes object to Attributes and each list entry to Data. Both nested types hold only a
 * __typename and an untyped raw value, read as the CmsJsonData custom scalar. Mapper wraps invoke
 * for callers that expect a ResponseFieldMapper. Each marshaller writes an object back through the
 * same field array that its invoke reads from.
 */
package com.torlanix.graphql.api.fragment

import app.cms.bff.scalar.CmsJsonData
import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * The CmsModule fragment: a CMS module's kind (id), place, key, raw attributes and raw data items.
 */
data class CmsModule(
  val __typename: String = "CmsModule",
  val id: String?,
  val moduleIndex: Int?,
  val moduleKey: String?,
  val attributes: Attributes?,
  val data: List<Data?>?
) : GraphqlFragment {
  override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@CmsModule.__typename)
    writer.writeString(RESPONSE_FIELDS[1], this@CmsModule.id)
    writer.writeInt(RESPONSE_FIELDS[2], this@CmsModule.moduleIndex)
    writer.writeString(RESPONSE_FIELDS[3], this@CmsModule.moduleKey)
    writer.writeObject(RESPONSE_FIELDS[4], this@CmsModule.attributes?.marshaller())
    writer.writeList(RESPONSE_FIELDS[5], this@CmsModule.data) { value, listItemWriter ->
      value?.forEach { listItemWriter.writeObject(it?.marshaller()) }
    }
  }

  /**
   * The module's attributes as raw JSON.
   */
  data class Attributes(
    val __typename: String = "CmsModuleAttributes",
    val raw: Any?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Attributes.__typename)
      // The cast is needed because the array is typed as plain ResponseField. It holds only while
      // index 1 stays the forCustomType entry; any other kind of field there throws a
      // ClassCastException.
      writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@Attributes.raw)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forCustomType("raw", "raw", null, true, CmsJsonData, null)
          )

      operator fun invoke(reader: ResponseReader): Attributes = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // raw is converted by the scalar adapter registered for CmsJsonData, so its runtime type
        // depends on that adapter, which is why it is typed Any.
        val raw = readCustomType<Any>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)
        Attributes(__typename = __typename, raw = raw)
      }
    }
  }

  /**
   * One data item of the module as raw JSON.
   */
  data class Data(
    val __typename: String = "CmsModuleData",
    val raw: Any?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Data.__typename)
      writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@Data.raw)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forCustomType("raw", "raw", null, true, CmsJsonData, null)
          )

      operator fun invoke(reader: ResponseReader): Data = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val raw = readCustomType<Any>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)
        Data(__typename = __typename, raw = raw)
      }
    }
  }

  companion object {
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("id", "id", null, true, null),
        ResponseField.forInt("moduleIndex", "moduleIndex", null, true, null),
        ResponseField.forString("moduleKey", "moduleKey", null, true, null),
        ResponseField.forObject("attributes", "attributes", null, true, null),
        ResponseField.forList("data", "data", null, true, null)
        )

    /**
     * Because it calls trimMargin, this value is computed when the class loads and cannot be a
     * const. Any query that spreads ...CmsModule must carry this text in its document, because
     * GraphQL requires every spread fragment to be defined there.
     */
    val FRAGMENT_DEFINITION: String = """
        |fragment CmsModule on CmsModule {
        |  __typename
        |  id
        |  moduleIndex
        |  moduleKey
        |  attributes { __typename raw }
        |  data { __typename raw }
        |}
        """.trimMargin()

    /**
     * Only __typename is required. Every other field may be absent and is kept as null, including
     * a missing attributes object or data list.
     */
    operator fun invoke(reader: ResponseReader): CmsModule = reader.run {
      val __typename = readString(RESPONSE_FIELDS[0])!!
      val id = readString(RESPONSE_FIELDS[1])
      val moduleIndex = readInt(RESPONSE_FIELDS[2])
      val moduleKey = readString(RESPONSE_FIELDS[3])
      val attributes = readObject<Attributes>(RESPONSE_FIELDS[4]) { reader ->
        Attributes(reader)
      }
      // Inside these lambdas the name reader is shadowed. The outer one is the list item reader,
      // and the inner one reads the item's object.
      val data = readList<Data>(RESPONSE_FIELDS[5]) { reader ->
        reader.readObject<Data> { reader ->
          Data(reader)
        }
      }
      CmsModule(__typename = __typename, id = id, moduleIndex = moduleIndex, moduleKey = moduleKey,
          attributes = attributes, data = data)
    }

    @Suppress("FunctionName")
    fun Mapper(): ResponseFieldMapper<CmsModule> = ResponseFieldMapper.invoke { invoke(it) }
  }
}
