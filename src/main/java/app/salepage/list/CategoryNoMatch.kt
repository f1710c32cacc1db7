/*
 * Holds one category id for the fragment to select instead; it defaults to 0.
 */
package app.salepage.list

data class CategoryNoMatch(
    val defaultCategoryId: Int = 0
)
