/*
 * Fetches the ids of one shop's e-coupons with a GraphQL query that takes a single shopId
 * variable, and maps the JSON answer into Kotlin objects. QueryOperation holds the document and
 * shopId and passes each response reader to mapData, which builds Data. Data reads the nullable
 * eCouponList and builds one ECouponList for each non-null entry. Each marshaller writes its
 * object back through the same field array that its invoke reads from.
 */
package com.torlanix.graphql.api

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * The shop's e-coupons, checked for the coupon-share prompt. In the form of Apollo 2's Kotlin codegen.
 */
class ECouponListQuery(
  val shopId: Int
) : QueryOperation<ECouponListQuery.Data>("ECouponList", """
      |query ECouponList(${'$'}shopId: Int!) {
      |  eCouponList(shopId: ${'$'}shopId) {
      |    __typename
      |    id
      |  }
      |}""".trimMargin(), linkedMapOf("shopId" to shopId)) {
  override fun mapData(reader: ResponseReader) = Data(reader)

  data class ECouponList(
    val __typename: String = "ECouponList",
    val id: Int
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@ECouponList.__typename)
      writer.writeInt(RESPONSE_FIELDS[1], this@ECouponList.id)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forInt("id", "id", null, false, null))

      /**
       * Both fields are declared non-null, so a missing __typename or id throws a
       * NullPointerException at the !! and fails the whole parse.
       */
      operator fun invoke(reader: ResponseReader): ECouponList = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val id = readInt(RESPONSE_FIELDS[1])!!
        ECouponList(__typename = __typename, id = id)
      }
    }
  }

  data class Data(
    val eCouponList: List<ECouponList?>?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeList(RESPONSE_FIELDS[0], this@Data.eCouponList) { value, listItemWriter ->
        value?.forEach { listItemWriter.writeObject(it?.marshaller()) }
      }
    }

    companion object {
      /**
       * The shopId argument is a variable reference rather than a literal value, so it always
       * follows the shopId this operation was built with.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forList("eCouponList", "eCouponList", mapOf<String, Any>("shopId" to mapOf<String, Any>("kind" to "Variable", "variableName" to "shopId")), true, null))

      operator fun invoke(reader: ResponseReader): Data = reader.run {
        Data(eCouponList = readList<ECouponList>(RESPONSE_FIELDS[0]) { item -> item.readObject<ECouponList> { reader -> ECouponList(reader) } })
      }
    }
  }
}
