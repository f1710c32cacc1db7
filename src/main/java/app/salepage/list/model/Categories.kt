package app.salepage.list.model

/** A main category of the list, with its sub-categories ("all" first). */
data class MainCategory(val id: Int, val name: String, val subCategories: List<SubCategory>, var selected: Boolean)

/** A sub-category of a main category. */
data class SubCategory(val id: Int, val name: String, val parentId: Int, val parentName: String, val selected: Boolean)
