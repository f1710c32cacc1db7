/*
 * Fetches a shop's store coupons, each wrapped as a feed with its coupon details, shop and
 * content, and maps the JSON answer into nested Kotlin objects. mapData builds Data, which reads
 * the nullable couponListPage list. Each entry becomes a Feed, which reads its three required
 * child objects through Coupon, Shop and Content. Each class reads and writes through its own
 * FIELDS array, whose first entry is the shared TYPENAME field. QueryOperation minifies the
 * multi-line document before sending, so its indentation never reaches the server.
 */
package com.torlanix.graphql.api.coupon

import app.common.api.graphql.type.GraphQLDate
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.torlanix.graphql.api.QueryOperation
import com.torlanix.graphql.api.QueryOperation.Companion.TYPENAME

/**
 * The shop's store coupons, each as a feed of the coupon, its shop and its content. In the form of
 * Apollo 2's Kotlin codegen (dates are epoch milliseconds).
 */
class CouponListPageQuery(
  val shopId: Int
) : QueryOperation<CouponListPageQuery.Data>("CouponListPage", """
      query CouponListPage(${'$'}shopId: Int!) {
        couponListPage(shopId: ${'$'}shopId) {
          __typename id
          coupon { __typename name type kind isEnabled userTakeStatus userUsageStatus useStartDate useEndDate countLimit usageLimit }
          shop { __typename id name }
          content { __typename uuid }
        }
      }""", linkedMapOf("shopId" to shopId)) {
  override fun mapData(reader: ResponseReader) = Data(reader)

  /** A store coupon. */
  data class Coupon(val __typename: String = "CouponListPageCoupon", val name: String?, val type: String?, val kind: String?, val isEnabled: String?,
                    val userTakeStatus: Boolean?, val userUsageStatus: Boolean?, val useStartDate: GraphQLDate?, val useEndDate: GraphQLDate?,
                    val countLimit: String?, val usageLimit: String?) {
    // The writes mirror invoke field for field. The two dates go out as their epoch-millisecond
    // time, and a null date is written as null.
    fun marshaller() = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(FIELDS[0], __typename)
      writer.writeString(FIELDS[1], name)
      writer.writeString(FIELDS[2], type)
      writer.writeString(FIELDS[3], kind)
      writer.writeString(FIELDS[4], isEnabled)
      writer.writeBoolean(FIELDS[5], userTakeStatus)
      writer.writeBoolean(FIELDS[6], userUsageStatus)
      writer.writeLong(FIELDS[7], useStartDate?.time)
      writer.writeLong(FIELDS[8], useEndDate?.time)
      writer.writeString(FIELDS[9], countLimit)
      writer.writeString(FIELDS[10], usageLimit)
    }

    companion object {
      /**
       * marshaller and invoke both address fields by their index in this array, so inserting a
       * field in the middle shifts every later index in both places.
       */
      private val FIELDS = arrayOf(TYPENAME, ResponseField.forString("name", "name", null, true, null),
          ResponseField.forString("type", "type", null, true, null), ResponseField.forString("kind", "kind", null, true, null),
          ResponseField.forString("isEnabled", "isEnabled", null, true, null), ResponseField.forBoolean("userTakeStatus", "userTakeStatus", null, true, null),
          ResponseField.forBoolean("userUsageStatus", "userUsageStatus", null, true, null), ResponseField.forLong("useStartDate", "useStartDate", null, true, null),
          ResponseField.forLong("useEndDate", "useEndDate", null, true, null), ResponseField.forString("countLimit", "countLimit", null, true, null),
          ResponseField.forString("usageLimit", "usageLimit", null, true, null))

      /**
       * The arguments are positional, so their order must match the constructor. Several
       * neighbouring properties are String?, and swapping two reads would still compile but fill
       * the wrong properties. Only __typename is required. Each date is wrapped in GraphQLDate
       * only when the Long is present, so a missing useEndDate stays null instead of failing.
       */
      operator fun invoke(reader: ResponseReader) = reader.run {
        Coupon(readString(FIELDS[0])!!, readString(FIELDS[1]), readString(FIELDS[2]), readString(FIELDS[3]), readString(FIELDS[4]),
            readBoolean(FIELDS[5]), readBoolean(FIELDS[6]), readLong(FIELDS[7])?.let { GraphQLDate(it) }, readLong(FIELDS[8])?.let { GraphQLDate(it) },
            readString(FIELDS[9]), readString(FIELDS[10]))
      }
    }
  }

  /** The shop a store coupon belongs to. */
  data class Shop(val __typename: String = "CouponListPageShop", val id: Int?, val name: String?) {
    fun marshaller() = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(FIELDS[0], __typename)
      writer.writeInt(FIELDS[1], id)
      writer.writeString(FIELDS[2], name)
    }

    companion object {
      private val FIELDS = arrayOf(TYPENAME, ResponseField.forInt("id", "id", null, true, null), ResponseField.forString("name", "name", null, true, null))

      /**
       * id and name are nullable and pass through as read; only a missing __typename throws.
       */
      operator fun invoke(reader: ResponseReader) = Shop(reader.readString(FIELDS[0])!!, reader.readInt(FIELDS[1]), reader.readString(FIELDS[2]))
    }
  }

  /** The content a store coupon is published in. */
  data class Content(val __typename: String = "CouponListPageContent", val uuid: String?) {
    fun marshaller() = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(FIELDS[0], __typename)
      writer.writeString(FIELDS[1], uuid)
    }

    companion object {
      private val FIELDS = arrayOf(TYPENAME, ResponseField.forString("uuid", "uuid", null, true, null))

      operator fun invoke(reader: ResponseReader) = Content(reader.readString(FIELDS[0])!!, reader.readString(FIELDS[1]))
    }
  }

  /** One store coupon: its feed id, the coupon, its shop and content. */
  data class Feed(val __typename: String = "CouponListPageFeed", val id: String, val coupon: Coupon, val shop: Shop, val content: Content) {
    fun marshaller() = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(FIELDS[0], __typename)
      writer.writeString(FIELDS[1], id)
      writer.writeObject(FIELDS[2], coupon.marshaller())
      writer.writeObject(FIELDS[3], shop.marshaller())
      writer.writeObject(FIELDS[4], content.marshaller())
    }

    companion object {
      private val FIELDS = arrayOf(TYPENAME, ResponseField.forString("id", "id", null, false, null),
          ResponseField.forObject("coupon", "coupon", null, false, null), ResponseField.forObject("shop", "shop", null, false, null),
          ResponseField.forObject("content", "content", null, false, null))

      /**
       * The feed's id and all three child objects are required. If any of them is null, its !!
       * throws and the whole response parse fails, not just this feed.
       */
      operator fun invoke(reader: ResponseReader) = reader.run {
        Feed(readString(FIELDS[0])!!, readString(FIELDS[1])!!, readObject<Coupon>(FIELDS[2]) { Coupon(it) }!!,
            readObject<Shop>(FIELDS[3]) { Shop(it) }!!, readObject<Content>(FIELDS[4]) { Content(it) }!!)
      }
    }
  }

  /** The answer. */
  data class Data(val couponListPage: List<Feed?>?) : Operation.Data {
    override fun marshaller() = ResponseFieldMarshaller.invoke { writer ->
      writer.writeList(FIELD, couponListPage) { value, item -> value?.forEach { item.writeObject(it?.marshaller()) } }
    }

    companion object {
      /**
       * args("shopId") yields a map from shopId to {kind=Variable, variableName=shopId}, so the
       * list argument takes its value from the operation's shopId variable.
       */
      private val FIELD = ResponseField.forList("couponListPage", "couponListPage", QueryOperation.args("shopId"), true, null)

      /**
       * Data's type allows both a null list and null entries, and marshaller writes a null entry
       * back as a null object.
       */
      operator fun invoke(reader: ResponseReader) = Data(reader.readList<Feed>(FIELD) { item -> item.readObject<Feed> { Feed(it) } })
    }
  }
}
