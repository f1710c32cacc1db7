/*
 * Builds the query for a shop's static setting and maps its single boolean flag. The query text
 * starts each line with a margin bar, and trimMargin() strips the bars and the whitespace before
 * them. Parsing goes Data → ShopStaticSetting through the companion invoke functions. Each class
 * indexes its own RESPONSE_FIELDS array. The marshallers write the same two levels back.
 */
package com.torlanix.graphql.api.welcomePage

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.torlanix.graphql.api.QueryOperation

/**
 * The shop's static setting the app reads when it opens (its third-party based sign-in). In the
 * form of Apollo 2's Kotlin codegen.
 */
class Android_welcomePageApiQuery(
  val shopId: Int
) : QueryOperation<Android_welcomePageApiQuery.Data>("Android_welcomePageApi", """
      |query Android_welcomePageApi(${'$'}shopId: Int!) {
      |  shopStaticSetting(shopId: ${'$'}shopId) {
      |    __typename
      |    isThirdPartyBasedAuthEnabled
      |  }
      |}""".trimMargin(), linkedMapOf("shopId" to shopId)) {
  /**
   * Data(reader) resolves to Data's companion invoke.
   */
  override fun mapData(reader: ResponseReader) = Data(reader)

  /**
   * Both fields are required when read. A missing flag throws and does not default to false.
   */
  data class ShopStaticSetting(
    val __typename: String = "ShopStaticSetting",
    val isThirdPartyBasedAuthEnabled: Boolean
  ) {
    // Writes __typename, then the flag, in RESPONSE_FIELDS order.
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@ShopStaticSetting.__typename)
      writer.writeBoolean(RESPONSE_FIELDS[1], this@ShopStaticSetting.isThirdPartyBasedAuthEnabled)
    }

    companion object {
      /**
       * A local __typename field is used here instead of the shared TYPENAME constant the other
       * queries use. Both fields are non-optional.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forBoolean("isThirdPartyBasedAuthEnabled", "isThirdPartyBasedAuthEnabled", null, false, null))

      /**
       * Reads in RESPONSE_FIELDS order, and !! throws NullPointerException on a missing value.
       */
      operator fun invoke(reader: ResponseReader): ShopStaticSetting = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val isThirdPartyBasedAuthEnabled = readBoolean(RESPONSE_FIELDS[1])!!
        ShopStaticSetting(__typename = __typename, isThirdPartyBasedAuthEnabled = isThirdPartyBasedAuthEnabled)
      }
    }
  }

  /**
   * Only the root result, which holds null when the server sends no setting.
   */
  data class Data(
    val shopStaticSetting: ShopStaticSetting?
  ) : Operation.Data {
    /**
     * A null setting is written as null for the field.
     */
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], this@Data.shopStaticSetting?.marshaller())
    }

    companion object {
      /**
       * Optional, with shopId as its only argument, the same key as the variables map.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forObject("shopStaticSetting", "shopStaticSetting", QueryOperation.args("shopId"), true, null))

      operator fun invoke(reader: ResponseReader): Data = reader.run {
        // The lambda's reader is the nested object's reader, which shadows the outer one.
        Data(shopStaticSetting = readObject<ShopStaticSetting>(RESPONSE_FIELDS[0]) { reader -> ShopStaticSetting(reader) })
      }
    }
  }
}
