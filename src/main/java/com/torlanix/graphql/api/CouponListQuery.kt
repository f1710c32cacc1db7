/*
 * Asks for the coupons of one shop and list type and parses each into a CouponList holding only
 * its id. shopId and type go to QueryOperation in a linkedMapOf in that order. Data reads the list
 * through readList and CouponList's invoke, and the marshallers write it back the same way.
 */
package com.torlanix.graphql.api

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * The shop's coupons of a list type, checked for the coupon-share prompt. In the form of Apollo 2's Kotlin codegen.
 */
class CouponListQuery(
  val shopId: Int, val type: String
) : QueryOperation<CouponListQuery.Data>("CouponList", """
      |query CouponList(${'$'}shopId: Int!, ${'$'}type: String!) {
      |  couponList(shopId: ${'$'}shopId, type: ${'$'}type) {
      |    __typename
      |    id
      |  }
      |}""".trimMargin(), linkedMapOf("shopId" to shopId, "type" to type)) {
  /**
   * Data(reader) goes to Data's companion invoke.
   */
  override fun mapData(reader: ResponseReader) = Data(reader)

  data class CouponList(
    val __typename: String = "CouponList",
    val id: Int
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@CouponList.__typename)
      writer.writeInt(RESPONSE_FIELDS[1], this@CouponList.id)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forInt("id", "id", null, false, null))

      /**
       * id is required: a null from the reader makes the !! throw, so no coupon is built without
       * an id.
       */
      operator fun invoke(reader: ResponseReader): CouponList = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val id = readInt(RESPONSE_FIELDS[1])!!
        CouponList(__typename = __typename, id = id)
      }
    }
  }

  data class Data(
    val couponList: List<CouponList?>?
  ) : Operation.Data {
    /**
     * A null list passes through as null, and null items are written as null objects in their
     * places.
     */
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeList(RESPONSE_FIELDS[0], this@Data.couponList) { value, listItemWriter ->
        value?.forEach { listItemWriter.writeObject(it?.marshaller()) }
      }
    }

    companion object {
      /**
       * Both arguments refer to the operation variables shopId and type by name.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forList("couponList", "couponList", mapOf<String, Any>("shopId" to mapOf<String, Any>("kind" to "Variable", "variableName" to "shopId"), "type" to mapOf<String, Any>("kind" to "Variable", "variableName" to "type")), true, null))

      operator fun invoke(reader: ResponseReader): Data = reader.run {
        // An empty list reads as an empty list, not null; only a null field gives a null
        // couponList.
        Data(couponList = readList<CouponList>(RESPONSE_FIELDS[0]) { item -> item.readObject<CouponList> { reader -> CouponList(reader) } })
      }
    }
  }
}
