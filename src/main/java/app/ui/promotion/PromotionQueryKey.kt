package app.ui.promotion

/**
 * The query parameters of a link that name a promotion.
 */
enum class PromotionQueryKey(val key: String) {
    /**
     * The key strings must match the link's parameter names exactly, including case.
     */
    PromotionId("promotionId"),
    PromotionEngineId("promotionEngineId")
}
