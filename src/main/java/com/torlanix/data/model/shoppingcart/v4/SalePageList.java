package com.torlanix.data.model.shoppingcart.v4;

/**
 * One sale page line of the shopping cart (v4).
 */
public class SalePageList {
}
