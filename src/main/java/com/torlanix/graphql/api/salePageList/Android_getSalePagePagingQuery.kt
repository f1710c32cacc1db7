/*
 * Builds the query that fetches one further page of a category's sale pages, and maps its answer.
 * It passes the same nine arguments to shopCategory as the first-load query does. It asks only for
 * salePageList, with no layout template and no product card settings, so it has no
 * shopCategoryIdString variable. Parsing runs Data → ShopCategory → SalePageList, and the page's
 * contents come entirely from the SalePageListResponse fragment. SalePage's definition is appended
 * with it. The marshallers write the same shape back.
 */
package com.torlanix.graphql.api.salePageList

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.torlanix.graphql.api.fragment.SalePage
import com.torlanix.graphql.api.fragment.SalePageListResponse
import com.torlanix.graphql.api.QueryOperation
import com.torlanix.graphql.api.QueryOperation.Companion.FRAGMENTS
import com.torlanix.graphql.api.QueryOperation.Companion.TYPENAME

/**
 * A page of a category's sale pages, in an order. In the form of Apollo 2's Kotlin codegen.
 */
class Android_getSalePagePagingQuery(
  val shopId: Int, val shopCategoryId: Int, val orderType: Input<String>, val filterEnabled: Input<Boolean?>, val pageNo: Int, val pageSize: Int,
  val brandId: Input<Int?>, val filterValues: Input<String?>, val keyword: Input<String?>
) : QueryOperation<Android_getSalePagePagingQuery.Data>("Android_getSalePagePaging", """
      query Android_getSalePagePaging(${'$'}shopId: Int!, ${'$'}shopCategoryId: Int!, ${'$'}orderType: String, ${'$'}filterEnabled: Boolean, ${'$'}pageNo: Int!, ${'$'}pageSize: Int!, ${'$'}brandId: Int, ${'$'}filterValues: String, ${'$'}keyword: String) {
        shopCategory(shopId: ${'$'}shopId, shopCategoryId: ${'$'}shopCategoryId, orderType: ${'$'}orderType, filterEnabled: ${'$'}filterEnabled, pageNo: ${'$'}pageNo, pageSize: ${'$'}pageSize, brandId: ${'$'}brandId, filterValues: ${'$'}filterValues, keyword: ${'$'}keyword) {
          __typename salePageList { __typename ...SalePageListResponse }
        }
      }
      ${SalePageListResponse.FRAGMENT_DEFINITION}
      ${SalePage.FRAGMENT_DEFINITION}""", mapOf("shopId" to shopId, "shopCategoryId" to shopCategoryId, "orderType" to orderType, "filterEnabled" to filterEnabled,
    "pageNo" to pageNo, "pageSize" to pageSize, "brandId" to brandId, "filterValues" to filterValues, "keyword" to keyword)) {

  /**
   * Data(reader) resolves to Data's companion invoke, not to the constructor.
   */
  override fun mapData(reader: ResponseReader) = Data(reader)

  /** The fragments of the list. */
  data class Fragments(val salePageListResponse: SalePageListResponse)

  /** The page of sale pages. */
  data class SalePageList(val __typename: String = "SalePageListResponse", val fragments: Fragments) {
    // The fragment's marshaller writes its fields into the same writer, flat beside __typename.
    fun marshaller() = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(TYPENAME, __typename)
      fragments.salePageListResponse.marshaller().marshal(writer)
    }

    companion object {
      /**
       * A missing __typename or fragment throws through !! and stops reading the page.
       */
      operator fun invoke(reader: ResponseReader) = SalePageList(reader.readString(TYPENAME)!!,
          Fragments(reader.readFragment<SalePageListResponse>(FRAGMENTS) { SalePageListResponse(it) }!!))
    }
  }

  /** The category. */
  data class ShopCategory(val __typename: String = "ShopCategory", val salePageList: SalePageList?) {
    /**
     * Writes __typename, then salePageList, or null when there is none.
     */
    fun marshaller() = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(TYPENAME, __typename)
      writer.writeObject(LIST, salePageList?.marshaller())
    }

    companion object {
      /**
       * Optional and without arguments; the arguments sit on the parent shopCategory field.
       */
      private val LIST = ResponseField.forObject("salePageList", "salePageList", null, true, null)

      /**
       * A null salePageList is kept as null and does not throw.
       */
      operator fun invoke(reader: ResponseReader) = ShopCategory(reader.readString(TYPENAME)!!, reader.readObject<SalePageList>(LIST) { SalePageList(it) })
    }
  }

  /** The answer. */
  data class Data(val shopCategory: ShopCategory?) : Operation.Data {
    /**
     * A null shopCategory is written as null.
     */
    override fun marshaller() = ResponseFieldMarshaller.invoke { writer -> writer.writeObject(FIELD, shopCategory?.marshaller()) }

    companion object {
      /**
       * The argument names here must match the keys of the constructor's variables map.
       */
      private val FIELD = ResponseField.forObject("shopCategory", "shopCategory", QueryOperation.args("shopId", "shopCategoryId",
          "orderType", "filterEnabled", "pageNo", "pageSize", "brandId", "filterValues", "keyword"), true, null)

      /**
       * A null shopCategory leaves Data holding null.
       */
      operator fun invoke(reader: ResponseReader) = Data(reader.readObject<ShopCategory>(FIELD) { ShopCategory(it) })
    }
  }
}
