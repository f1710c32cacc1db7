package app.core.bff.layout

import app.core.layout.remote.model.TemplateDataModel
import com.torlanix.graphql.api.fragment.LayoutTemplateData

/** The layout model of a banner from the GraphQL fragment. */
fun LayoutTemplateModel(fragment: LayoutTemplateData) = TemplateDataModel(fragment.title, null, null, fragment.link, null, null, null, null, null, null, null, null, null, null)
