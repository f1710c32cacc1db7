/*
 * Builds the first-load query for a category and maps its answer. One request asks for two root
 * fields. The first is layoutTemplate, a list keyed by shopId and shopCategoryIdString. The second
 * is shopCategory, keyed by shopId, shopCategoryId and the order, filter, paging, brand and
 * keyword variables; it carries the first page of sale pages and the product card settings. Only
 * layoutTemplate receives the string form of the category id, and only shopCategory receives the
 * Int form. Three fragment definitions are appended to the text: SalePage's goes in alongside the
 * two fragments spread in the query itself. Data's invoke reads down through each nested class's
 * companion invoke, and the marshallers write the same shape back.
 */
package com.torlanix.graphql.api.salePageList

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.torlanix.graphql.api.fragment.LayoutTemplateData
import com.torlanix.graphql.api.fragment.SalePage
import com.torlanix.graphql.api.fragment.SalePageListResponse
import com.torlanix.graphql.api.QueryOperation
import com.torlanix.graphql.api.QueryOperation.Companion.FRAGMENTS
import com.torlanix.graphql.api.QueryOperation.Companion.TYPENAME

/**
 * The first page of a category: its banners, sale pages and product card settings. In the form of
 * Apollo 2's Kotlin codegen.
 */
class Android_getSalePageInitQuery(
  val shopId: Int, val shopCategoryId: Int, val orderType: Input<String>, val filterEnabled: Input<Boolean?>, val pageNo: Int, val pageSize: Int,
  val shopCategoryIdString: Input<String>, val brandId: Input<Int?>, val filterValues: Input<String?>, val keyword: Input<String?>
) : QueryOperation<Android_getSalePageInitQuery.Data>("Android_getSalePageInit", """
      query Android_getSalePageInit(${'$'}shopId: Int!, ${'$'}shopCategoryId: Int!, ${'$'}orderType: String, ${'$'}filterEnabled: Boolean, ${'$'}pageNo: Int!, ${'$'}pageSize: Int!, ${'$'}shopCategoryIdString: String, ${'$'}brandId: Int, ${'$'}filterValues: String, ${'$'}keyword: String) {
        layoutTemplate(shopId: ${'$'}shopId, shopCategoryIdString: ${'$'}shopCategoryIdString) { __typename ...LayoutTemplateData }
        shopCategory(shopId: ${'$'}shopId, shopCategoryId: ${'$'}shopCategoryId, orderType: ${'$'}orderType, filterEnabled: ${'$'}filterEnabled, pageNo: ${'$'}pageNo, pageSize: ${'$'}pageSize, brandId: ${'$'}brandId, filterValues: ${'$'}filterValues, keyword: ${'$'}keyword) {
          __typename salePageList { __typename ...SalePageListResponse } productCardAttribute { __typename isFavButtonVisible isShoppingCartButtonVisible imgRatio }
        }
      }
      ${LayoutTemplateData.FRAGMENT_DEFINITION}
      ${SalePageListResponse.FRAGMENT_DEFINITION}
      ${SalePage.FRAGMENT_DEFINITION}""", mapOf("shopId" to shopId, "shopCategoryId" to shopCategoryId, "orderType" to orderType, "filterEnabled" to filterEnabled,
    "pageNo" to pageNo, "pageSize" to pageSize, "shopCategoryIdString" to shopCategoryIdString, "brandId" to brandId, "filterValues" to filterValues, "keyword" to keyword)) {

  // Data(reader) resolves to Data's companion invoke, which reads both root fields.
  override fun mapData(reader: ResponseReader) = Data(reader)

  /** The fragments of a banner. */
  data class LayoutTemplateFragments(val layoutTemplateData: LayoutTemplateData)

  /** A banner. */
  data class LayoutTemplate(val __typename: String = "LayoutTemplate", val fragments: LayoutTemplateFragments) {
    // The fragment's marshaller writes its fields into this same writer, flat beside __typename.
    fun marshaller() = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(TYPENAME, __typename)
      fragments.layoutTemplateData.marshaller().marshal(writer)
    }

    companion object {
      /**
       * A missing __typename or fragment throws through !! and aborts reading.
       */
      operator fun invoke(reader: ResponseReader) = LayoutTemplate(reader.readString(TYPENAME)!!,
          LayoutTemplateFragments(reader.readFragment<LayoutTemplateData>(FRAGMENTS) { LayoutTemplateData(it) }!!))
    }
  }

  /** The fragments of the list. */
  data class Fragments(val salePageListResponse: SalePageListResponse)

  /** The page of sale pages. */
  data class SalePageList(val __typename: String = "SalePageListResponse", val fragments: Fragments) {
    /**
     * Same layout as LayoutTemplate: __typename first, then the fragment's fields flattened into
     * this object.
     */
    fun marshaller() = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(TYPENAME, __typename)
      fragments.salePageListResponse.marshaller().marshal(writer)
    }

    companion object {
      /**
       * The page's items and any paging data come only from the SalePageListResponse fragment. A
       * missing fragment throws.
       */
      operator fun invoke(reader: ResponseReader) = SalePageList(reader.readString(TYPENAME)!!,
          Fragments(reader.readFragment<SalePageListResponse>(FRAGMENTS) { SalePageListResponse(it) }!!))
    }
  }

  /** How the category's product cards look. */
  data class ProductCardAttribute(val __typename: String = "ProductCardAttribute", val isFavButtonVisible: Boolean, val isShoppingCartButtonVisible: Boolean, val imgRatio: String?) {
    /**
     * Writes the four fields in FIELDS order. imgRatio may be written as null.
     */
    fun marshaller() = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(FIELDS[0], __typename)
      writer.writeBoolean(FIELDS[1], isFavButtonVisible)
      writer.writeBoolean(FIELDS[2], isShoppingCartButtonVisible)
      writer.writeString(FIELDS[3], imgRatio)
    }

    companion object {
      /**
       * FIELDS holds __typename first, then two required booleans, then one optional string. Both
       * invoke and marshaller index into this array, so its order must stay in step with them.
       */
      private val FIELDS = arrayOf(TYPENAME, ResponseField.forBoolean("isFavButtonVisible", "isFavButtonVisible", null, false, null),
          ResponseField.forBoolean("isShoppingCartButtonVisible", "isShoppingCartButtonVisible", null, false, null),
          ResponseField.forString("imgRatio", "imgRatio", null, true, null))

      /**
       * Both booleans are read with !!, so a null or missing flag throws instead of defaulting to
       * false. Only imgRatio may be null.
       */
      operator fun invoke(reader: ResponseReader) = ProductCardAttribute(reader.readString(FIELDS[0])!!, reader.readBoolean(FIELDS[1])!!,
          reader.readBoolean(FIELDS[2])!!, reader.readString(FIELDS[3]))
    }
  }

  /** The category. */
  data class ShopCategory(val __typename: String = "ShopCategory", val salePageList: SalePageList?, val productCardAttribute: ProductCardAttribute?) {
    /**
     * __typename is written with the shared TYPENAME field, which is not in this FIELDS array, so
     * here FIELDS[0] is salePageList.
     */
    fun marshaller() = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(TYPENAME, __typename)
      writer.writeObject(FIELDS[0], salePageList?.marshaller())
      writer.writeObject(FIELDS[1], productCardAttribute?.marshaller())
    }

    companion object {
      /**
       * Neither field has arguments, and both are optional, matching the nullable properties.
       */
      private val FIELDS = arrayOf(ResponseField.forObject("salePageList", "salePageList", null, true, null),
          ResponseField.forObject("productCardAttribute", "productCardAttribute", null, true, null))

      /**
       * Either nested object may come back null on its own without failing the other.
       */
      operator fun invoke(reader: ResponseReader) = ShopCategory(reader.readString(TYPENAME)!!, reader.readObject<SalePageList>(FIELDS[0]) { SalePageList(it) },
          reader.readObject<ProductCardAttribute>(FIELDS[1]) { ProductCardAttribute(it) })
    }
  }

  /** The answer. */
  data class Data(val layoutTemplate: List<LayoutTemplate?>?, val shopCategory: ShopCategory?) : Operation.Data {
    /**
     * List entries are written one by one, with null entries as null objects; shopCategory is
     * written after the list.
     */
    override fun marshaller() = ResponseFieldMarshaller.invoke { writer ->
      writer.writeList(FIELDS[0], layoutTemplate) { value, item -> value?.forEach { item.writeObject(it?.marshaller()) } }
      writer.writeObject(FIELDS[1], shopCategory?.marshaller())
    }

    companion object {
      /**
       * The two fields carry different argument sets. layoutTemplate takes shopId and
       * shopCategoryIdString, and shopCategory takes the other nine names. Both fields are
       * optional.
       */
      private val FIELDS = arrayOf(
          ResponseField.forList("layoutTemplate", "layoutTemplate", QueryOperation.args("shopId", "shopCategoryIdString"), true, null),
          ResponseField.forObject("shopCategory", "shopCategory", QueryOperation.args("shopId", "shopCategoryId",
              "orderType", "filterEnabled", "pageNo", "pageSize", "brandId", "filterValues", "keyword"), true, null))

      /**
       * Either root field may be null without failing the other. Null banner entries stay in the
       * list as nulls.
       */
      operator fun invoke(reader: ResponseReader) = Data(
          reader.readList<LayoutTemplate>(FIELDS[0]) { item -> item.readObject<LayoutTemplate> { LayoutTemplate(it) } },
          reader.readObject<ShopCategory>(FIELDS[1]) { ShopCategory(it) })
    }
  }
}
