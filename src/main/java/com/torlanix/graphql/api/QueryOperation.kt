package com.torlanix.graphql.api

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * The parts that Apollo 2's Kotlin codegen writes into each query class, written once for the app's
 * queries: the variables (an [Input] only when defined), the document, parsing and the request body.
 */
abstract class QueryOperation<D : Operation.Data>(
  private val operationName: String, document: String, private val values: Map<String, Any?>
) : Query<D, D, Operation.Variables> {
  /**
   * The document is minified once per instance, so queryDocument() and every request body reuse
   * the same string.
   */
  private val queryDocument = QueryDocumentMinifier.minify(document)

  /**
   * This property is left out of Java serialization of the query.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // An undefined Input is dropped and a defined one is unwrapped. Input.absent() omits the key,
    // while Input.fromNullable(null) sends null. Plain values, null included, always pass through.
    override fun valueMap(): Map<String, Any?> = values.filterValues { it !is Input<*> || it.defined }.mapValues { (_, v) -> if (v is Input<*>) v.value else v }

    override fun marshaller(): InputFieldMarshaller = variablesMarshaller(this)
  }

  /** Writes the variables into the request; a query with an input object variable writes them itself. */
  protected open fun variablesMarshaller(variables: Operation.Variables): InputFieldMarshaller = InputFieldMarshaller.invoke { variables.marshal(it) }

  abstract fun mapData(reader: com.apollographql.apollo.api.internal.ResponseReader): D

  /**
   * The id is the operation name, so every instance of one query shares it.
   */
  override fun operationId(): String = operationName
  override fun queryDocument(): String = queryDocument
  /**
   * The data and wrapped-data types are the same, so data is returned unchanged.
   */
  override fun wrapData(data: D?): D? = data
  override fun variables(): Operation.Variables = variables
  /** One name per operation: Apollo's call tracker registers and unregisters a call by it. */
  private val name: OperationName = object : OperationName {
    override fun name(): String = operationName
  }
  override fun name(): OperationName = name
  /**
   * Each query parses through its own mapData.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<D> = ResponseFieldMapper.invoke { mapData(it) }

  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<D> =
      SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<D> =
      parse(Buffer().write(byteString), scalarTypeAdapters)
  override fun parse(source: BufferedSource): Response<D> = parse(source, ScalarTypeAdapters.DEFAULT)
  override fun parse(byteString: ByteString): Response<D> = parse(byteString, ScalarTypeAdapters.DEFAULT)
  /**
   * Persisted queries are off here, so this body always carries the full minified document.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
  override fun composeRequestBody(): ByteString = composeRequestBody(ScalarTypeAdapters.DEFAULT)
  override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

  companion object {
    /** The arguments of a field, each from the variable of its name. */
    fun args(vararg names: String): Map<String, Any> = names.associateWith { mapOf("kind" to "Variable", "variableName" to it) }

    val TYPENAME: ResponseField = ResponseField.forString("__typename", "__typename", null, false, null)
    val FRAGMENTS: ResponseField = ResponseField.forFragment("__typename", "__typename", null)
  }
}

/** Writes the variables of [Operation.Variables.valueMap], each by its type (a null as a null string). */
fun Operation.Variables.marshal(writer: InputFieldWriter) = valueMap().forEach { (name, value) ->
  when (value) {
    is Int -> writer.writeInt(name, value)
    is Boolean -> writer.writeBoolean(name, value)
    // A null is written as a null string whatever the variable's declared type. Types other than
    // Int and Boolean go as their toString text, so 2.5 is sent as "2.5".
    null -> writer.writeString(name, null)
    else -> writer.writeString(name, value.toString())
  }
}
