package com.torlanix.graphql.api.type

import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller

/**
 * The input of the nununi data query: the sale page whose tags and related products are asked for.
 * In the form of Apollo 2's Kotlin codegen.
 */
data class NununiInput(val salePageId: Int) : InputType {
  /**
   * Sends salePageId as the query's only Int variable; the key "salePageId" must match the
   * variable name the query declares.
   */
  override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer -> writer.writeInt("salePageId", salePageId) }
}
