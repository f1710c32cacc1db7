/*
 * Builds the category tree query for a shop and turns its JSON answer into nested data classes,
 * and back again. The constructor hands QueryOperation three things: the operation name, the query
 * text with the SalePageCategoryList fragment definition appended, and the variables map. mapData
 * starts parsing at Data. From there the reader goes down Data → ShopCategoryList → CategoryList →
 * ChildList, and each level's companion invoke reads only its own fields. Each marshaller writes
 * the same fields in the same nesting, so a parsed Data can be written back out. Both category
 * levels get their shared fields only through the fragment.
 */
package com.torlanix.graphql.api.salePageList

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.torlanix.graphql.api.fragment.SalePageCategoryList
import com.torlanix.graphql.api.QueryOperation
import com.torlanix.graphql.api.QueryOperation.Companion.FRAGMENTS
import com.torlanix.graphql.api.QueryOperation.Companion.TYPENAME

/**
 * The shop's category tree (two levels) for a service keyword and store. In the form of Apollo 2's Kotlin codegen.
 */
class Android_getSalePageCategoryListQuery(val shopId: Int, val keyword: Input<String>, val locationId: Input<Int?>) :
    QueryOperation<Android_getSalePageCategoryListQuery.Data>("Android_getSalePageCategoryList", """
      query Android_getSalePageCategoryList(${'$'}shopId: Int!, ${'$'}keyword: String, ${'$'}locationId: Int) {
        shopCategoryList(shopId: ${'$'}shopId, keyword: ${'$'}keyword, locationId: ${'$'}locationId) {
          __typename categoryList { __typename ...SalePageCategoryList childList { __typename ...SalePageCategoryList } }
        }
      }
      ${SalePageCategoryList.FRAGMENT_DEFINITION}""", mapOf("shopId" to shopId, "keyword" to keyword, "locationId" to locationId)) {

  /**
   * Data(reader) resolves to Data's companion invoke, because the constructor takes a
   * ShopCategoryList? and not a reader.
   */
  override fun mapData(reader: ResponseReader) = Data(reader)

  /** The fragments of a category. */
  data class Fragments(val salePageCategoryList: SalePageCategoryList)

  /** A child category. */
  data class ChildList(val __typename: String = "ShopCategory", val fragments: Fragments) {
    // Writes __typename, then lets the fragment's own marshaller write its fields into the same
    // writer, so they sit beside __typename and not in a nested object.
    fun marshaller() = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(TYPENAME, __typename)
      fragments.salePageCategoryList.marshaller().marshal(writer)
    }

    companion object {
      /**
       * Both __typename and the fragment are required. A missing value makes the !! throw
       * NullPointerException, which stops reading the response.
       */
      operator fun invoke(reader: ResponseReader) = ChildList(reader.readString(TYPENAME)!!,
          Fragments(reader.readFragment<SalePageCategoryList>(FRAGMENTS) { SalePageCategoryList(it) }!!))
    }
  }

  /** A main category with its children. */
  data class CategoryList(val __typename: String = "ShopCategory", val childList: List<ChildList?>?, val fragments: Fragments) {
    fun marshaller() = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(TYPENAME, __typename)
      // A null child entry is written as a null object, and a null childList writes no items.
      writer.writeList(CHILD_LIST, childList) { value, item -> value?.forEach { item.writeObject(it?.marshaller()) } }
      fragments.salePageCategoryList.marshaller().marshal(writer)
    }

    companion object {
      /**
       * The fourth argument, true, marks childList as optional, which matches the nullable
       * List<ChildList?>? property.
       */
      private val CHILD_LIST = ResponseField.forList("childList", "childList", null, true, null)

      /**
       * Children are built through ChildList's invoke. An absent child list stays null, and null
       * items stay in the list as nulls.
       */
      operator fun invoke(reader: ResponseReader) = CategoryList(reader.readString(TYPENAME)!!,
          reader.readList<ChildList>(CHILD_LIST) { item -> item.readObject<ChildList> { ChildList(it) } },
          Fragments(reader.readFragment<SalePageCategoryList>(FRAGMENTS) { SalePageCategoryList(it) }!!))
    }
  }

  /** The shop's categories. */
  data class ShopCategoryList(val __typename: String = "ShopCategoryList", val categoryList: List<CategoryList?>?) {
    fun marshaller() = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(TYPENAME, __typename)
      writer.writeList(CATEGORY_LIST, categoryList) { value, item -> value?.forEach { item.writeObject(it?.marshaller()) } }
    }

    companion object {
      /**
       * Optional for the same reason as childList, because categoryList is nullable.
       */
      private val CATEGORY_LIST = ResponseField.forList("categoryList", "categoryList", null, true, null)

      operator fun invoke(reader: ResponseReader) = ShopCategoryList(reader.readString(TYPENAME)!!,
          reader.readList<CategoryList>(CATEGORY_LIST) { item -> item.readObject<CategoryList> { CategoryList(it) } })
    }
  }

  /** The answer. */
  data class Data(val shopCategoryList: ShopCategoryList?) : Operation.Data {
    /**
     * A null shopCategoryList is written as null for the field.
     */
    override fun marshaller() = ResponseFieldMarshaller.invoke { writer -> writer.writeObject(FIELD, shopCategoryList?.marshaller()) }

    companion object {
      /**
       * The arguments come from QueryOperation.args over the same three names used as keys in the
       * variables map.
       */
      private val FIELD = ResponseField.forObject("shopCategoryList", "shopCategoryList",
          QueryOperation.args("shopId", "keyword", "locationId"), true, null)

      /**
       * A null shopCategoryList leaves Data holding null instead of throwing.
       */
      operator fun invoke(reader: ResponseReader) = Data(reader.readObject<ShopCategoryList>(FIELD) { ShopCategoryList(it) })
    }
  }
}
