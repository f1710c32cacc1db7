/*
 * List item carrying nullable tags and a count, both rendered by ProductAwooTagViewHolder.
 */
package app.feed.model

import com.torlanix.graphql.api.Android_nununiDataQuery

import app.shop.product.ListItem

class ProductAwooTagModel(
    val tags: List<Android_nununiDataQuery.Tag>?,
    val count: Int
) : ListItem
