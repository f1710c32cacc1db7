package app.shoppingcart.checkout.loyalty

/**
 * What the loyalty point dialog of the checkout shows.
 */
class LoyaltyPointsData
