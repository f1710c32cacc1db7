package com.torlanix.data.model.shoppingcart.v4;

/**
 * The shopping cart (v4) as the server returns it.
 */
public class ShoppingCartV4 {
}
