/*
 * Shares one JSON category list. Each assignment stamps loadedAt, so isExpired is true when
 * nothing is set or more than ten minutes have passed.
 */
package app.galdatec

import com.google.gson.JsonElement

/**
 * The shop's category list (from GetShopCategoryListV2), kept for [TTL_MS]: tells which categories
 * offer the curator order.
 */
class ShopCategoryHelper private constructor() {
    private var loadedAt = 0L

    var categoryList: JsonElement? = null
        set(value) {
            field = value
            loadedAt = System.currentTimeMillis()
        }

    fun isExpired() = categoryList == null || System.currentTimeMillis() - loadedAt > TTL_MS

    /**
     * Returns false when nothing is held or the list is not an array. Otherwise it is true only
     * for an entry whose Id matches and whose IsCuratorable is true.
     */
    fun isCuratorable(id: Int): Boolean = categoryList?.takeIf { it.isJsonArray }?.asJsonArray?.any {
        val c = it.asJsonObject
        c.get("Id")?.asInt == id && c.get("IsCuratorable")?.asBoolean == true
    } ?: false

    companion object {
        private const val TTL_MS = 10 * 60 * 1000L
        private val instance = ShopCategoryHelper()

        @JvmStatic
        fun getInstance() = instance
    }
}
