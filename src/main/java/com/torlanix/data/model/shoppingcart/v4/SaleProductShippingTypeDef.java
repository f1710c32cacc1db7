package com.torlanix.data.model.shoppingcart.v4;

/** How a sale product ships: once, or as a regular order by period. */
public enum SaleProductShippingTypeDef {
    /**
     * Constant names are the values parsed; renaming one breaks reading it.
     */
    Normal, RegularOrder;
}
