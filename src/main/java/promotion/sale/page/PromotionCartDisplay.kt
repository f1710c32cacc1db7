package promotion.sale.page

import com.torlanix.data.model.promotion.v3.PromotionEngineGroup

/** The rows of each group (tab) of the promotion page by its tag, and where each group's next page starts. */
class PromotionCartDisplay {
    val itemMap = HashMap<String, MutableList<Any>>()
    private val nextIndex = HashMap<String, Int>()

    fun clear() {
        itemMap.clear()
        nextIndex.clear()
    }

    /**
     * Gives each group an empty list up front and keeps any rows a tag already has.
     */
    fun setGroups(groups: List<PromotionEngineGroup>) = groups.forEach { getItems(it.tagId) }

    /**
     * Returns the stored list itself, so holders of it see later adds.
     */
    fun getItems(tagId: String): MutableList<Any> = itemMap.getOrPut(tagId) { ArrayList() }

    fun addItem(tagId: String, item: Any) = getItems(tagId).add(item)

    fun addItems(tagId: String, items: List<Any>) = getItems(tagId).addAll(items)

    fun setNextIndex(tagId: String, index: Int) {
        nextIndex[tagId] = index
    }

    /**
     * 0 for a tag with no index set.
     */
    fun getNextIndex(tagId: String) = nextIndex[tagId] ?: 0
}
