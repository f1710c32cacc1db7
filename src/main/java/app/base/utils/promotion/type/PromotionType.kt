package app.base.utils.promotion.type

/**
 * The kinds of promotion-engine promotions the promotion page tells apart: a discount, a discount
 * for pieces of several groups (its rules come as a list) and a reward of loyalty points.
 */
enum class PromotionType { Discount, GroupsPiece, RewardPoint }
