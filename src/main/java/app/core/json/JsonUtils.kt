package app.core.json

import com.google.gson.Gson
import java.lang.reflect.Type

/**
 * JSON parsing that gives null for empty or malformed text.
 */
object JsonUtils {
    /**
     * Any parse exception also gives null, so callers can't tell bad JSON from empty.
     */
    fun <T> fromJson(json: String?, type: Type): T? = try {
        if (json.isNullOrEmpty()) null else Gson().fromJson<T>(json, type)
    } catch (e: Exception) {
        null
    }
}
