/*
 * Builds one GraphQL query that fetches a sale page's tags and related products together with its
 * category's product card settings, and turns the answer into nested data classes. The constructor
 * hands QueryOperation the operation name, the query text and a map of the three variables, and
 * isLoadProductInfo drives the @include on productInfo. Each data class pairs a FIELDS array with
 * an invoke(reader) that reads those fields by index and a marshaller() that writes them back in
 * the same order. Object fields are written by nesting the child's marshaller. Data sits at the
 * top and holds nununiInfo and shopCategory.
 */
package com.torlanix.graphql.api

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.torlanix.graphql.api.QueryOperation.Companion.TYPENAME
import com.torlanix.graphql.api.type.NununiInput

/**
 * A sale page's tags and related products (the product info only when [isLoadProductInfo]) and the
 * product card settings of its category. In the form of Apollo 2's Kotlin codegen, parsed and written
 * through the readers, writers and mappers of this package.
 */
class Android_nununiDataQuery(val shopId: Int, val nununiInput: NununiInput, val isLoadProductInfo: Boolean) :
    QueryOperation<Android_nununiDataQuery.Data>("Android_nununiData", """
      query Android_nununiData(${'$'}shopId: Int!, ${'$'}nununiInput: NununiInput!, ${'$'}isLoadProductInfo: Boolean!) {
        nununiInfo(shopId: ${'$'}shopId, nununiInput: ${'$'}nununiInput) {
          __typename tags { __typename textList }
          productInfo @include(if: ${'$'}isLoadProductInfo) {
            __typename paging { __typename totalCount } productList { __typename salePageId title price suggestPrice picUrl isSoldOut }
          }
        }
        shopCategory(shopId: ${'$'}shopId, nununiInput: ${'$'}nununiInput) {
          __typename id productCardAttribute { __typename isFavButtonVisible isShoppingCartButtonVisible imgRatio }
        }
      }""", mapOf("shopId" to shopId, "nununiInput" to nununiInput, "isLoadProductInfo" to isLoadProductInfo)) {

  /**
   * Parsing starts here: Data(reader) goes to Data's companion invoke, which reads nununiInfo and
   * shopCategory and descends into each nested invoke.
   */
  override fun mapData(reader: ResponseReader) = Data(reader)

  /**
   * A second route to the same Data, through DataMapper, for callers that ask the operation for a
   * ResponseFieldMapper.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = DataMapper()

  /** nununiInput is an input object: [VariablesMarshaller] writes it as one. */
  override fun variablesMarshaller(variables: Operation.Variables): InputFieldMarshaller = VariablesMarshaller(this)

  /** A tag: its texts. */
  data class Tag(val __typename: String = "NununiTag", val textList: List<String?>?) {
    // Writes the tag in the order of FIELDS: __typename at index 0, then textList at index 1.
    fun marshaller() = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(FIELDS[0], __typename)
      writer.writeList(FIELDS[1], textList, TagTextListWriter)
    }

    companion object {
      /**
       * textList is declared optional (true), so a missing or null list is accepted and reads as
       * null.
       */
      private val FIELDS = arrayOf(TYPENAME, ResponseField.forList("textList", "textList", null, true, null))

      /**
       * __typename must be present: the !! throws a NullPointerException if the reader gives null,
       * while textList may come back null. The default "NununiTag" applies only when a Tag is
       * built directly, never on this path.
       */
      operator fun invoke(reader: ResponseReader) = Tag(reader.readString(FIELDS[0])!!, reader.readList(FIELDS[1], TagTextListReader))

      /**
       * The capitalised name breaks Kotlin's function naming rule, so that inspection is
       * suppressed; the same holds for every Mapper() below.
       */
      @Suppress("FunctionName")
      fun Mapper(): ResponseFieldMapper<Tag> = TagMapper()
    }
  }

  /** The paging of the related products. */
  data class Paging(val __typename: String = "Paging", val totalCount: Int?) {
    fun marshaller() = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(FIELDS[0], __typename)
      writer.writeInt(FIELDS[1], totalCount)
    }

    companion object {
      /**
       * totalCount is optional, so a page with no count reads as null rather than 0.
       */
      private val FIELDS = arrayOf(TYPENAME, ResponseField.forInt("totalCount", "totalCount", null, true, null))

      /**
       * Only __typename is forced non-null; for example, a totalCount of 37 gives a Paging with
       * the read typename and 37.
       */
      operator fun invoke(reader: ResponseReader) = Paging(reader.readString(FIELDS[0])!!, reader.readInt(FIELDS[1]))

      @Suppress("FunctionName")
      fun Mapper(): ResponseFieldMapper<Paging> = PagingMapper()
    }
  }

  /** A related product. */
  data class ProductList(val __typename: String = "SalePage", val salePageId: Int?, val title: String?, val price: Double?, val suggestPrice: Double?,
      val picUrl: String?, val isSoldOut: Boolean?) {
    /**
     * Writes the seven fields by index, with price and suggestPrice going out as doubles at
     * indexes 3 and 4.
     */
    fun marshaller() = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(FIELDS[0], __typename)
      writer.writeInt(FIELDS[1], salePageId)
      writer.writeString(FIELDS[2], title)
      writer.writeDouble(FIELDS[3], price)
      writer.writeDouble(FIELDS[4], suggestPrice)
      writer.writeString(FIELDS[5], picUrl)
      writer.writeBoolean(FIELDS[6], isSoldOut)
    }

    companion object {
      /**
       * Every product field but __typename is optional, so a product with no price or picture
       * still parses, with nulls in those places.
       */
      private val FIELDS = arrayOf(TYPENAME, ResponseField.forInt("salePageId", "salePageId", null, true, null),
          ResponseField.forString("title", "title", null, true, null), ResponseField.forDouble("price", "price", null, true, null),
          ResponseField.forDouble("suggestPrice", "suggestPrice", null, true, null), ResponseField.forString("picUrl", "picUrl", null, true, null),
          ResponseField.forBoolean("isSoldOut", "isSoldOut", null, true, null))

      /**
       * Arguments are passed by position and must follow the FIELDS order: swapping indexes 3 and
       * 4 would exchange price and suggestPrice with no error, since both are Double?.
       */
      operator fun invoke(reader: ResponseReader) = ProductList(reader.readString(FIELDS[0])!!, reader.readInt(FIELDS[1]), reader.readString(FIELDS[2]),
          reader.readDouble(FIELDS[3]), reader.readDouble(FIELDS[4]), reader.readString(FIELDS[5]), reader.readBoolean(FIELDS[6]))

      @Suppress("FunctionName")
      fun Mapper(): ResponseFieldMapper<ProductList> = ProductListMapper()
    }
  }

  /** The related products. */
  data class ProductInfo(val __typename: String = "NununiProductInfo", val paging: Paging?, val productList: List<ProductList?>?) {
    /**
     * paging is written through its own marshaller; a null paging gives a null object.
     */
    fun marshaller() = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(FIELDS[0], __typename)
      writer.writeObject(FIELDS[1], paging?.marshaller())
      writer.writeList(FIELDS[2], productList, ProductInfoProductListWriter)
    }

    companion object {
      /**
       * Both paging and productList are optional.
       */
      private val FIELDS = arrayOf(TYPENAME, ResponseField.forObject("paging", "paging", null, true, null),
          ResponseField.forList("productList", "productList", null, true, null))

      /**
       * paging goes through ProductInfoPagingReader and productList through
       * ProductInfoProductListReader; either may read as null.
       */
      operator fun invoke(reader: ResponseReader) = ProductInfo(reader.readString(FIELDS[0])!!, reader.readObject(FIELDS[1], ProductInfoPagingReader),
          reader.readList(FIELDS[2], ProductInfoProductListReader))

      @Suppress("FunctionName")
      fun Mapper(): ResponseFieldMapper<ProductInfo> = ProductInfoMapper()
    }
  }

  /** The tags and related products of the sale page. */
  data class NununiInfo(val __typename: String = "NununiInfo", val productInfo: ProductInfo?, val tags: List<Tag?>?) {
    /**
     * When productInfo is null, as after a query with isLoadProductInfo false, a null object is
     * written in its place.
     */
    fun marshaller() = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(FIELDS[0], __typename)
      writer.writeObject(FIELDS[1], productInfo?.marshaller())
      writer.writeList(FIELDS[2], tags, NununiInfoTagsWriter)
    }

    companion object {
      private val FIELDS = arrayOf(TYPENAME,
          ResponseField.forObject("productInfo", "productInfo", null, true, listOf(ResponseField.Condition.booleanCondition("isLoadProductInfo", false))),
          ResponseField.forList("tags", "tags", null, true, null))

      /**
       * The indexes here must match FIELDS: index 1 is productInfo and index 2 is tags.
       */
      operator fun invoke(reader: ResponseReader) = NununiInfo(reader.readString(FIELDS[0])!!, reader.readObject(FIELDS[1], NununiInfoProductInfoReader),
          reader.readList(FIELDS[2], NununiInfoTagsReader))

      @Suppress("FunctionName")
      fun Mapper(): ResponseFieldMapper<NununiInfo> = NununiInfoMapper()
    }
  }

  /** How the category's product cards look. */
  data class ProductCardAttribute(val __typename: String = "ProductCardAttribute", val isFavButtonVisible: Boolean, val isShoppingCartButtonVisible: Boolean,
      val imgRatio: String?) {
    /**
     * Writes the two visibility flags as plain booleans and imgRatio as a string that may be null.
     */
    fun marshaller() = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(FIELDS[0], __typename)
      writer.writeBoolean(FIELDS[1], isFavButtonVisible)
      writer.writeBoolean(FIELDS[2], isShoppingCartButtonVisible)
      writer.writeString(FIELDS[3], imgRatio)
    }

    companion object {
      /**
       * The two flags are declared required (false), unlike the other nested fields of this query.
       */
      private val FIELDS = arrayOf(TYPENAME, ResponseField.forBoolean("isFavButtonVisible", "isFavButtonVisible", null, false, null),
          ResponseField.forBoolean("isShoppingCartButtonVisible", "isShoppingCartButtonVisible", null, false, null),
          ResponseField.forString("imgRatio", "imgRatio", null, true, null))

      /**
       * The !! on both flags turns a missing flag into a NullPointerException instead of a default
       * of true or false.
       */
      operator fun invoke(reader: ResponseReader) = ProductCardAttribute(reader.readString(FIELDS[0])!!, reader.readBoolean(FIELDS[1])!!,
          reader.readBoolean(FIELDS[2])!!, reader.readString(FIELDS[3]))

      @Suppress("FunctionName")
      fun Mapper(): ResponseFieldMapper<ProductCardAttribute> = ProductCardAttributeMapper()
    }
  }

  /** The sale page's category. */
  data class ShopCategory(val __typename: String = "ShopCategory", val id: Int?, val productCardAttribute: ProductCardAttribute?) {
    /**
     * id and productCardAttribute may both be null; the attribute object is written through its
     * own marshaller.
     */
    fun marshaller() = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(FIELDS[0], __typename)
      writer.writeInt(FIELDS[1], id)
      writer.writeObject(FIELDS[2], productCardAttribute?.marshaller())
    }

    companion object {
      /**
       * id is an optional Int, so a category without one reads as null.
       */
      private val FIELDS = arrayOf(TYPENAME, ResponseField.forInt("id", "id", null, true, null),
          ResponseField.forObject("productCardAttribute", "productCardAttribute", null, true, null))

      operator fun invoke(reader: ResponseReader) = ShopCategory(reader.readString(FIELDS[0])!!, reader.readInt(FIELDS[1]),
          reader.readObject(FIELDS[2], ShopCategoryProductCardAttributeReader))

      @Suppress("FunctionName")
      fun Mapper(): ResponseFieldMapper<ShopCategory> = ShopCategoryMapper()
    }
  }

  /** The answer. */
  data class Data(val nununiInfo: NununiInfo?, val shopCategory: ShopCategory?) : Operation.Data {
    /**
     * Writes the two root fields; each null root becomes a null object.
     */
    override fun marshaller() = ResponseFieldMarshaller.invoke { writer ->
      writer.writeObject(FIELDS[0], nununiInfo?.marshaller())
      writer.writeObject(FIELDS[1], shopCategory?.marshaller())
    }

    companion object {
      /**
       * Both root fields take the same shopId and nununiInput arguments, built with
       * QueryOperation.args from those variable names.
       */
      private val FIELDS = arrayOf(ResponseField.forObject("nununiInfo", "nununiInfo", QueryOperation.args("shopId", "nununiInput"), true, null),
          ResponseField.forObject("shopCategory", "shopCategory", QueryOperation.args("shopId", "nununiInput"), true, null))

      /**
       * Each root field is read on its own, so one may be null while the other is filled.
       */
      operator fun invoke(reader: ResponseReader) = Data(reader.readObject(FIELDS[0], DataNununiInfoReader), reader.readObject(FIELDS[1], DataShopCategoryReader))

      /**
       * Returns a new DataMapper on each call, as responseFieldMapper above does.
       */
      @Suppress("FunctionName")
      fun Mapper(): ResponseFieldMapper<Data> = DataMapper()
    }
  }
}
