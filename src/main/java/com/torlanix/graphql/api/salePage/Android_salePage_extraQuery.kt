/*
 * Fetches the staff-board works related to one sale page and maps them into Kotlin objects. The
 * seven arguments come from the constructor, but the base class is given an empty value map.
 * Instead, variables() returns an Android_salePage_extraQueryVariables built from this query, and
 * the request body is composed from that. mapData builds Data, which reads the optional
 * salePageExtra object. That object's list of works is built item by item through
 * StaffBoardRelatedWork.
 */
package com.torlanix.graphql.api.salePage

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.torlanix.graphql.api.QueryOperation
import com.torlanix.graphql.api.QueryOperation.Companion.TYPENAME

/**
 * The extra content of a sale page: the staff-board works related to it. In the form of Apollo 2's
 * Kotlin codegen; its variables are [Android_salePage_extraQueryVariables] (orderBy and targetType
 * only when defined).
 */
class Android_salePage_extraQuery(
  val shopId: Int, val salePageId: Int, val source: String, val orderBy: Input<String>, val layoutCode: String, val templateCode: String,
  val targetType: Input<String>
) : QueryOperation<Android_salePage_extraQuery.Data>("Android_salePage_extra", """
      query Android_salePage_extra(${'$'}shopId: Int!, ${'$'}salePageId: Int!, ${'$'}source: String!, ${'$'}orderBy: String, ${'$'}layoutCode: String!, ${'$'}templateCode: String!, ${'$'}targetType: String) {
        salePageExtra(shopId: ${'$'}shopId, salePageId: ${'$'}salePageId, source: ${'$'}source, orderBy: ${'$'}orderBy, layoutCode: ${'$'}layoutCode, templateCode: ${'$'}templateCode, targetType: ${'$'}targetType) {
          __typename staffBoardRelatedWorks { __typename id title imageUrl }
        }
      }""", emptyMap()) {

  @Transient
  private val variables = Android_salePage_extraQueryVariables(this)

  /**
   * This override is required. The base class was given an empty map, so its own variables would
   * send none of the seven arguments.
   */
  override fun variables(): Operation.Variables = variables

  override fun mapData(reader: ResponseReader) = Data(reader)

  /** A staff-board work. */
  data class StaffBoardRelatedWork(val __typename: String = "StaffBoardWork", val id: Int?, val title: String?, val imageUrl: String?) {
    fun marshaller() = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(FIELDS[0], __typename)
      writer.writeInt(FIELDS[1], id)
      writer.writeString(FIELDS[2], title)
      writer.writeString(FIELDS[3], imageUrl)
    }

    companion object {
      private val FIELDS = arrayOf(TYPENAME, ResponseField.forInt("id", "id", null, true, null), ResponseField.forString("title", "title", null, true, null),
          ResponseField.forString("imageUrl", "imageUrl", null, true, null))

      /**
       * Only __typename is required. A work with a null id, title or imageUrl is kept, with those
       * fields set to null.
       */
      operator fun invoke(reader: ResponseReader) = StaffBoardRelatedWork(reader.readString(FIELDS[0])!!, reader.readInt(FIELDS[1]),
          reader.readString(FIELDS[2]), reader.readString(FIELDS[3]))
    }
  }

  /** The sale page's extra content. */
  data class SalePageExtra(val __typename: String = "SalePageExtra", val staffBoardRelatedWorks: List<StaffBoardRelatedWork?>?) {
    fun marshaller() = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(TYPENAME, __typename)
      writer.writeList(LIST, staffBoardRelatedWorks) { value, item -> value?.forEach { item.writeObject(it?.marshaller()) } }
    }

    companion object {
      private val LIST = ResponseField.forList("staffBoardRelatedWorks", "staffBoardRelatedWorks", null, true, null)

      /**
       * Instead of a FIELDS array, this class uses the shared TYPENAME field and a single LIST
       * field, so invoke and marshaller refer to them by name rather than by index.
       */
      operator fun invoke(reader: ResponseReader) = SalePageExtra(reader.readString(TYPENAME)!!,
          reader.readList<StaffBoardRelatedWork>(LIST) { item -> item.readObject<StaffBoardRelatedWork> { StaffBoardRelatedWork(it) } })
    }
  }

  /** The answer. */
  data class Data(val salePageExtra: SalePageExtra?) : Operation.Data {
    override fun marshaller() = ResponseFieldMarshaller.invoke { writer -> writer.writeObject(FIELD, salePageExtra?.marshaller()) }

    companion object {
      /**
       * Each of the seven arguments refers to the variable of the same name. For example, orderBy
       * becomes {kind=Variable, variableName=orderBy}.
       */
      private val FIELD = ResponseField.forObject("salePageExtra", "salePageExtra",
          QueryOperation.args("shopId", "salePageId", "source", "orderBy", "layoutCode", "templateCode", "targetType"), true, null)

      /**
       * A null salePageExtra produces a Data holding null rather than an error, because the field
       * is declared nullable.
       */
      operator fun invoke(reader: ResponseReader) = Data(reader.readObject<SalePageExtra>(FIELD) { SalePageExtra(it) })
    }
  }
}
