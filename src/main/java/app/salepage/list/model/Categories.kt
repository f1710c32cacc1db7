package app.salepage.list.model

/** What a category row shows: its name, bold when selected; a tap gives its id. */
interface CategoryRow {
    val id: Int
    val name: String
    /**
     * Bold when true; MainCategory can change it in place, SubCategory cannot.
     */
    val selected: Boolean
}

/** A main category of the list, with its sub-categories ("all" first). */
data class MainCategory(override val id: Int, override val name: String, val subCategories: List<SubCategory>, override var selected: Boolean) : CategoryRow

/** A sub-category of a main category. */
data class SubCategory(override val id: Int, override val name: String, val parentId: Int, val parentName: String, override val selected: Boolean) : CategoryRow
