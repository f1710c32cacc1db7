/*
 * Builds the sidebar query for a shop and maps its answer, a list of feed entries that each hold a
 * start date, an end date and a coupon. Dates travel as longs. Feed's invoke wraps each readLong
 * in GraphQLDate, and its marshaller writes back each date's time property. All of the coupon's
 * fields are nullable strings, including the limits and isEnabled, so any conversion to numbers or
 * booleans happens outside this class. Parsing goes Data → Feed → Coupon.
 */
package com.torlanix.graphql.api.sidebar

import app.common.api.graphql.type.GraphQLDate
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.torlanix.graphql.api.QueryOperation
import com.torlanix.graphql.api.QueryOperation.Companion.TYPENAME

/**
 * The coupons of the shop's sidebar, each with its dates. In the form of Apollo 2's Kotlin codegen
 * (dates are epoch milliseconds).
 */
class Android_getSidebarQuery(
  val shopId: Int
) : QueryOperation<Android_getSidebarQuery.Data>("Android_getSidebar", """
      query Android_getSidebar(${'$'}shopId: Int!) {
        sidebar(shopId: ${'$'}shopId) { __typename startDate endDate coupon { __typename kind countLimit usageLimit isEnabled } }
      }""", linkedMapOf("shopId" to shopId)) {
  /**
   * Data(reader) resolves to Data's companion invoke.
   */
  override fun mapData(reader: ResponseReader) = Data(reader)

  /** A sidebar coupon's kind, limits and state. */
  data class Coupon(val __typename: String = "SidebarCoupon", val kind: String?, val countLimit: String?, val usageLimit: String?, val isEnabled: String?) {
    // Writes all five fields in FIELDS order. Any field except __typename may be null.
    fun marshaller() = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(FIELDS[0], __typename)
      writer.writeString(FIELDS[1], kind)
      writer.writeString(FIELDS[2], countLimit)
      writer.writeString(FIELDS[3], usageLimit)
      writer.writeString(FIELDS[4], isEnabled)
    }

    companion object {
      /**
       * Every field except __typename is optional. invoke and marshaller both index into this
       * array, so its order must stay in step with them.
       */
      private val FIELDS = arrayOf(TYPENAME, ResponseField.forString("kind", "kind", null, true, null),
          ResponseField.forString("countLimit", "countLimit", null, true, null), ResponseField.forString("usageLimit", "usageLimit", null, true, null),
          ResponseField.forString("isEnabled", "isEnabled", null, true, null))

      /**
       * Only __typename is forced with !!. The other four values stay null when absent.
       */
      operator fun invoke(reader: ResponseReader) = Coupon(reader.readString(FIELDS[0])!!, reader.readString(FIELDS[1]),
          reader.readString(FIELDS[2]), reader.readString(FIELDS[3]), reader.readString(FIELDS[4]))
    }
  }

  /** A sidebar entry: its coupon and dates. */
  data class Feed(val __typename: String = "SidebarFeed", val startDate: GraphQLDate, val endDate: GraphQLDate, val coupon: Coupon) {
    /**
     * Writes the fields in FIELDS order: __typename, both dates as longs, then the coupon object.
     */
    fun marshaller() = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(FIELDS[0], __typename)
      // GraphQLDate's time value is written as the long the server sent back.
      writer.writeLong(FIELDS[1], startDate.time)
      writer.writeLong(FIELDS[2], endDate.time)
      writer.writeObject(FIELDS[3], coupon.marshaller())
    }

    companion object {
      /**
       * startDate, endDate and coupon are all non-optional.
       */
      private val FIELDS = arrayOf(TYPENAME, ResponseField.forLong("startDate", "startDate", null, false, null),
          ResponseField.forLong("endDate", "endDate", null, false, null), ResponseField.forObject("coupon", "coupon", null, false, null))

      /**
       * A missing date or coupon throws through !! and stops reading the whole sidebar. Each long
       * goes straight into a GraphQLDate.
       */
      operator fun invoke(reader: ResponseReader) = Feed(reader.readString(FIELDS[0])!!, GraphQLDate(reader.readLong(FIELDS[1])!!),
          GraphQLDate(reader.readLong(FIELDS[2])!!), reader.readObject<Coupon>(FIELDS[3]) { Coupon(it) }!!)
    }
  }

  /** The answer. */
  data class Data(val sidebar: List<Feed?>?) : Operation.Data {
    /**
     * Each feed is written as an object, with null entries as null objects.
     */
    override fun marshaller() = ResponseFieldMarshaller.invoke { writer ->
      writer.writeList(FIELD, sidebar) { value, item -> value?.forEach { item.writeObject(it?.marshaller()) } }
    }

    companion object {
      /**
       * Optional, with shopId as its only argument, matching the variables map.
       */
      private val FIELD = ResponseField.forList("sidebar", "sidebar", QueryOperation.args("shopId"), true, null)

      /**
       * A null sidebar stays null, and null feed entries stay in the list as nulls.
       */
      operator fun invoke(reader: ResponseReader) = Data(reader.readList<Feed>(FIELD) { item -> item.readObject<Feed> { Feed(it) } })
    }
  }
}
