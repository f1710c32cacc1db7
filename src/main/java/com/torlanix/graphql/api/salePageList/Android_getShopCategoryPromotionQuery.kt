/*
 * Builds the query for a shop category's promotions and maps its answer. The category argument
 * here is named categoryId, not shopCategoryId as in the sale page queries. Parsing goes Data →
 * ShopCategory → a list of PromotionList entries. Each entry's fields come only from the Promotion
 * fragment, and the marshallers write the same nesting back.
 */
package com.torlanix.graphql.api.salePageList

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.torlanix.graphql.api.fragment.Promotion
import com.torlanix.graphql.api.QueryOperation
import com.torlanix.graphql.api.QueryOperation.Companion.FRAGMENTS
import com.torlanix.graphql.api.QueryOperation.Companion.TYPENAME

/**
 * The promotions of a shop category. In the form of Apollo 2's Kotlin codegen.
 */
class Android_getShopCategoryPromotionQuery(val shopId: Int, val categoryId: Int) :
    QueryOperation<Android_getShopCategoryPromotionQuery.Data>("Android_getShopCategoryPromotion", """
      query Android_getShopCategoryPromotion(${'$'}shopId: Int!, ${'$'}categoryId: Int!) {
        shopCategory(shopId: ${'$'}shopId, categoryId: ${'$'}categoryId) { __typename promotionList { __typename ...Promotion } }
      }
      ${Promotion.FRAGMENT_DEFINITION}""", mapOf("shopId" to shopId, "categoryId" to categoryId)) {

  /**
   * Data(reader) resolves to Data's companion invoke.
   */
  override fun mapData(reader: ResponseReader) = Data(reader)

  /** The fragments of a promotion. */
  data class Fragments(val promotion: Promotion)

  /** A promotion of the category. */
  data class PromotionList(val __typename: String = "Promotion", val fragments: Fragments) {
    // The Promotion fragment's marshaller writes its fields into this writer, flat beside
    // __typename.
    fun marshaller() = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(TYPENAME, __typename)
      fragments.promotion.marshaller().marshal(writer)
    }

    companion object {
      /**
       * A missing __typename or fragment throws through !! and stops reading.
       */
      operator fun invoke(reader: ResponseReader) = PromotionList(reader.readString(TYPENAME)!!,
          Fragments(reader.readFragment<Promotion>(FRAGMENTS) { Promotion(it) }!!))
    }
  }

  /** The category. */
  data class ShopCategory(val __typename: String = "ShopCategory", val promotionList: List<PromotionList?>?) {
    fun marshaller() = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(TYPENAME, __typename)
      // Each promotion is written as an object, with null entries as null objects; a null list
      // writes no items.
      writer.writeList(LIST, promotionList) { value, item -> value?.forEach { item.writeObject(it?.marshaller()) } }
    }

    companion object {
      /**
       * Optional and without arguments, matching the nullable promotionList.
       */
      private val LIST = ResponseField.forList("promotionList", "promotionList", null, true, null)

      /**
       * Entries are built through PromotionList's invoke. A null list stays null, and null entries
       * stay as nulls.
       */
      operator fun invoke(reader: ResponseReader) = ShopCategory(reader.readString(TYPENAME)!!,
          reader.readList<PromotionList>(LIST) { item -> item.readObject<PromotionList> { PromotionList(it) } })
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
       * Two arguments, shopId and categoryId, the same keys as the variables map.
       */
      private val FIELD = ResponseField.forObject("shopCategory", "shopCategory", QueryOperation.args("shopId", "categoryId"), true, null)

      /**
       * A null shopCategory leaves Data holding null.
       */
      operator fun invoke(reader: ResponseReader) = Data(reader.readObject<ShopCategory>(FIELD) { ShopCategory(it) })
    }
  }
}
