package app.core.bff.promotion

/**
 * A promotion of a category: its title, type and the value shown for the type.
 */
class Promotion(fragment: com.torlanix.graphql.api.fragment.Promotion) {
    /**
     * A missing id reads as 0 and a missing title as empty; type and value stay nullable.
     */
    val id: Int = fragment.id ?: 0
    val title: String = fragment.title ?: ""
    val type: String? = fragment.type
    val value: String? = fragment.value

    companion object {
        const val TYPE_TEXT = "Text"
        const val TYPE_EXTRA_TEXT = "ExtraText"
        const val TYPE_FLAG = "Flag"
    }
}
