package com.torlanix.data.model.shoppingcart.v4;

/**
 * The shopping cart (v4) as the server returns it: its return code (ApiReturnCode), message and data.
 */
public class ShoppingCartV4 {
    /**
     * No annotations: the keys are the field names, returnCode lower-case first.
     */
    public String returnCode;
    public String message;
    public ShoppingCartData shoppingCartData;
}
