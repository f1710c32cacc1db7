/*
 * Defines five GraphQL fragments used on sale-page lists and maps each fragment's JSON into a
 * Kotlin data class. Each class pairs a RESPONSE_FIELDS array, a FRAGMENT_DEFINITION string for
 * query documents, a companion invoke that reads from a ResponseReader, and a marshaller that
 * writes the same fields back. In SalePageListResponse, each list item reads its __typename and
 * then the SalePage fragment from the same JSON object, and writes that fragment's fields back
 * flat into the item. In the five fragment classes, every field except __typename is nullable.
 */
package com.torlanix.graphql.api.fragment

import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/** Fragment SalePageCategoryList: a shop category's id and name. In the form of Apollo 2's Kotlin codegen. */
data class SalePageCategoryList(val __typename: String = "ShopCategory", val id: Int?, val name: String?) : GraphqlFragment {
  override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], __typename)
    writer.writeInt(RESPONSE_FIELDS[1], id)
    writer.writeString(RESPONSE_FIELDS[2], name)
  }

  companion object {
    /**
     * marshaller and invoke address fields by their index in this array, so adding a field in the
     * middle shifts every later index in both.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forInt("id", "id", null, true, null),
        ResponseField.forString("name", "name", null, true, null))
    /**
     * This can be a const because the definition is a plain literal. A query that uses this
     * fragment must include this text in its document.
     */
    const val FRAGMENT_DEFINITION: String = "fragment SalePageCategoryList on ShopCategory { __typename id name }"

    /**
     * A missing __typename throws at the !!, while the other two fields stay null when absent.
     */
    operator fun invoke(reader: ResponseReader): SalePageCategoryList = reader.run {
      SalePageCategoryList(readString(RESPONSE_FIELDS[0])!!, readInt(RESPONSE_FIELDS[1]), readString(RESPONSE_FIELDS[2]))
    }
  }
}

/** Fragment Promotion: a promotion of a category. In the form of Apollo 2's Kotlin codegen. */
data class Promotion(val __typename: String = "Promotion", val id: Int?, val title: String?, val type: String?, val value: String?) : GraphqlFragment {
  override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], __typename)
    writer.writeInt(RESPONSE_FIELDS[1], id)
    writer.writeString(RESPONSE_FIELDS[2], title)
    writer.writeString(RESPONSE_FIELDS[3], type)
    writer.writeString(RESPONSE_FIELDS[4], value)
  }

  companion object {
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forInt("id", "id", null, true, null),
        ResponseField.forString("title", "title", null, true, null),
        ResponseField.forString("type", "type", null, true, null),
        ResponseField.forString("value", "value", null, true, null))
    const val FRAGMENT_DEFINITION: String = "fragment Promotion on Promotion { __typename id title type value }"

    operator fun invoke(reader: ResponseReader): Promotion = reader.run {
      // title, type and value are all String?, so swapping two of these positional reads would
      // compile and silently mislabel the data.
      Promotion(readString(RESPONSE_FIELDS[0])!!, readInt(RESPONSE_FIELDS[1]), readString(RESPONSE_FIELDS[2]),
          readString(RESPONSE_FIELDS[3]), readString(RESPONSE_FIELDS[4]))
    }
  }
}

/** Fragment LayoutTemplateData: a banner of the category page. In the form of Apollo 2's Kotlin codegen. */
data class LayoutTemplateData(val __typename: String = "LayoutTemplate", val title: String?, val link: String?) : GraphqlFragment {
  override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], __typename)
    writer.writeString(RESPONSE_FIELDS[1], title)
    writer.writeString(RESPONSE_FIELDS[2], link)
  }

  companion object {
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("title", "title", null, true, null),
        ResponseField.forString("link", "link", null, true, null))
    const val FRAGMENT_DEFINITION: String = "fragment LayoutTemplateData on LayoutTemplate { __typename title link }"

    operator fun invoke(reader: ResponseReader): LayoutTemplateData = reader.run {
      LayoutTemplateData(readString(RESPONSE_FIELDS[0])!!, readString(RESPONSE_FIELDS[1]), readString(RESPONSE_FIELDS[2]))
    }
  }
}

/** Fragment SalePage: a sale page's card. In the form of Apollo 2's Kotlin codegen ([sellingStartDateTime] in ms). */
data class SalePage(
  val __typename: String = "SalePage", val salePageId: Int?, val title: String?, val price: Double?, val isDynamicPic: Boolean?,
  val dynamicPicUrl: String?, val picList: List<String?>?, val picUrl: String?, val suggestPrice: Double?, val isSoldOut: Boolean?,
  val isComingSoon: Boolean?, val sellingStartDateTime: app.core.bff.datetime.SellingStartDateTime?
) : GraphqlFragment {
  override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], __typename)
    writer.writeInt(RESPONSE_FIELDS[1], salePageId)
    writer.writeString(RESPONSE_FIELDS[2], title)
    writer.writeDouble(RESPONSE_FIELDS[3], price)
    writer.writeBoolean(RESPONSE_FIELDS[4], isDynamicPic)
    writer.writeString(RESPONSE_FIELDS[5], dynamicPicUrl)
    // picList is written entry by entry, which matches the entry-by-entry readString in invoke.
    writer.writeList(RESPONSE_FIELDS[6], picList) { value, listItemWriter -> value?.forEach { listItemWriter.writeString(it) } }
    writer.writeString(RESPONSE_FIELDS[7], picUrl)
    writer.writeDouble(RESPONSE_FIELDS[8], suggestPrice)
    writer.writeBoolean(RESPONSE_FIELDS[9], isSoldOut)
    writer.writeBoolean(RESPONSE_FIELDS[10], isComingSoon)
    // sellingStartDateTime is declared as a Double field, so its Long time is widened to a Double
    // here, and invoke narrows it back.
    writer.writeDouble(RESPONSE_FIELDS[11], sellingStartDateTime?.time?.toDouble())
  }

  companion object {
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forInt("salePageId", "salePageId", null, true, null),
        ResponseField.forString("title", "title", null, true, null),
        ResponseField.forDouble("price", "price", null, true, null),
        ResponseField.forBoolean("isDynamicPic", "isDynamicPic", null, true, null),
        ResponseField.forString("dynamicPicUrl", "dynamicPicUrl", null, true, null),
        ResponseField.forList("picList", "picList", null, true, null),
        ResponseField.forString("picUrl", "picUrl", null, true, null),
        ResponseField.forDouble("suggestPrice", "suggestPrice", null, true, null),
        ResponseField.forBoolean("isSoldOut", "isSoldOut", null, true, null),
        ResponseField.forBoolean("isComingSoon", "isComingSoon", null, true, null),
        ResponseField.forDouble("sellingStartDateTime", "sellingStartDateTime", null, true, null))
    /**
     * The field list here must match RESPONSE_FIELDS. Otherwise invoke reads fields the server was
     * never asked for and gets null.
     */
    const val FRAGMENT_DEFINITION: String = "fragment SalePage on SalePage { __typename salePageId title price isDynamicPic dynamicPicUrl picList picUrl suggestPrice isSoldOut isComingSoon sellingStartDateTime }"

    /**
     * The last argument reads a Double and truncates it with toLong before building
     * SellingStartDateTime. For example, 1234.9 becomes 1234, so a fractional part never survives
     * a read and write round trip.
     */
    operator fun invoke(reader: ResponseReader): SalePage = reader.run {
      SalePage(readString(RESPONSE_FIELDS[0])!!, readInt(RESPONSE_FIELDS[1]), readString(RESPONSE_FIELDS[2]), readDouble(RESPONSE_FIELDS[3]),
          readBoolean(RESPONSE_FIELDS[4]), readString(RESPONSE_FIELDS[5]), readList<String>(RESPONSE_FIELDS[6]) { it.readString() },
          readString(RESPONSE_FIELDS[7]), readDouble(RESPONSE_FIELDS[8]), readBoolean(RESPONSE_FIELDS[9]), readBoolean(RESPONSE_FIELDS[10]),
          readDouble(RESPONSE_FIELDS[11])?.let { app.core.bff.datetime.SellingStartDateTime(it.toLong()) })
    }
  }
}

/** Fragment SalePageListResponse: a page of sale pages and the total count. In the form of Apollo 2's Kotlin codegen. */
data class SalePageListResponse(val __typename: String = "SalePageListResponse", val totalSize: Int?, val salePageList: List<SalePageList?>?) : GraphqlFragment {
  /**
   * value?.forEach skips a null list, and it?.marshaller() writes a null entry as a null object.
   */
  override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], __typename)
    writer.writeInt(RESPONSE_FIELDS[1], totalSize)
    writer.writeList(RESPONSE_FIELDS[2], salePageList) { value, listItemWriter -> value?.forEach { listItemWriter.writeObject(it?.marshaller()) } }
  }

  /** An item of the list, with its SalePage fragment. */
  data class SalePageList(val __typename: String = "SalePage", val fragments: Fragments) {
    /**
     * The __typename field is built inline here instead of being taken from FIELDS. It has the
     * same response name, so the output is the same.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(ResponseField.forString("__typename", "__typename", null, false, null), __typename)
      // The fragment's marshaller writes into this item's writer, so the SalePage fields land flat
      // in the item's object, as the ...SalePage spread in the document expects.
      fragments.salePage.marshaller().marshal(writer)
    }

    /** The fragments of the item. */
    data class Fragments(val salePage: SalePage)

    companion object {
      private val FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forFragment("__typename", "__typename", null))

      /**
       * readFragment takes the SalePage fields from the same JSON object as the item. If it yields
       * null, the !! throws and the whole parse fails.
       */
      operator fun invoke(reader: ResponseReader): SalePageList = reader.run {
        SalePageList(readString(FIELDS[0])!!, Fragments(readFragment<SalePage>(FIELDS[1]) { SalePage(it) }!!))
      }
    }
  }

  companion object {
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forInt("totalSize", "totalSize", null, true, null),
        ResponseField.forList("salePageList", "salePageList", null, true, null))
    /**
     * This text spreads ...SalePage, so a query that uses it must also include
     * SalePage.FRAGMENT_DEFINITION, because GraphQL requires every spread fragment to be defined
     * in the document.
     */
    const val FRAGMENT_DEFINITION: String = "fragment SalePageListResponse on SalePageListResponse { __typename totalSize salePageList { __typename ...SalePage } }"

    /**
     * The list and each of its entries may be null; each non-null entry is built by SalePageList.
     */
    operator fun invoke(reader: ResponseReader): SalePageListResponse = reader.run {
      SalePageListResponse(readString(RESPONSE_FIELDS[0])!!, readInt(RESPONSE_FIELDS[1]),
          readList<SalePageList>(RESPONSE_FIELDS[2]) { item -> item.readObject<SalePageList> { SalePageList(it) } })
    }
  }
}
