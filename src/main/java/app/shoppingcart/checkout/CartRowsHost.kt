package app.shoppingcart.checkout

/** What the row mapper works on: the cart screen and the rows kept for it. */
interface CartRowsHost {
    /**
     * The screen the rows are mapped for.
     */
    val view: ShoppingCartView
    val repository: ShoppingCartPromotionFetcher
}
