package promotion.sale.common

/** The kinds of promotion pages: the sale page list of a promotion. */
enum class PromotionPageType { PromotionSalePage }
