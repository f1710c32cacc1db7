package app.cms.bff.scalar

import com.apollographql.apollo.api.ScalarType
import com.google.gson.Gson

/**
 * The CMS's JSON scalar (a module's raw attributes and data), and the Gson that reads it into the
 * typed CMS models.
 */
object CmsJsonData : ScalarType {
    val gson: Gson = Gson()

    override fun typeName(): String = "JSON"

    /**
     * Values arrive as Any; gson turns them into the typed models.
     */
    override fun className(): String = "kotlin.Any"
}
