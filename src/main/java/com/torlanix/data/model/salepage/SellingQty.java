package com.torlanix.data.model.salepage;

/**
 * The quantity still on sale of one SKU.
 */
public class SellingQty {
    /**
     * Field names are the JSON keys, capital first letter included.
     */
    public int SaleProductSKUId;
    public int SellingQty;
}
