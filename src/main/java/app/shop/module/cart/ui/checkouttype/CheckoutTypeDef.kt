package app.shop.module.cart.ui.checkouttype

/** How the cart checks out: as usual, or with a retail store. */
enum class CheckoutTypeDef(val value: String) {
    /**
     * value is the string form. Renaming a constant must leave its value unchanged.
     */
    Normal("Normal"), RetailStore("RetailStore")
}
