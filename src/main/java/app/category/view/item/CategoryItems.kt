package app.category.view.item

import com.torlanix.data.model.promotion.v3.PromotionEngineDetail

/** An entry of a category list. */
interface CategoryListItem {
    val title: String
}

/** A category of a promotion's sale pages as a tab of its category list. */
class CategoryTabItem(val category: PromotionEngineDetail.Category) : CategoryListItem {
    /**
     * A category without a name shows an empty title instead of null.
     */
    override val title: String get() = category.name.orEmpty()
}
