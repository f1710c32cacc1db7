package px.salepagelist.data

import com.apollographql.apollo.api.Input

/** A query variable: the value when defined, else left out (Apollo's own constructor is internal). */
internal fun <V> Input(value: V?, defined: Boolean): Input<V> = if (defined) Input.fromNullable(value) else Input.absent()
