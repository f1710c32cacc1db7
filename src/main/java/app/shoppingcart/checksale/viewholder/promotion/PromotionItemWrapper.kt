package app.shoppingcart.checksale.viewholder.promotion

/** A promotion-engine row that the cart meets. */
typealias PromotionItemWrapper = RewardPointPromotionWrapper
