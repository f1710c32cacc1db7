package com.torlanix.data.model.apirequest;

/** The body of a cart line's quantity change (sent as JSON). */
public class ShoppingCartUpdateQtyValue {
    public int SalePageId;
    public int ShopId;
    /**
     * Boxed so it can be null; the int fields default to 0.
     */
    public Integer SaleProductSKUId;
    public int SalePageGroupSeq;
    public int Qty;
    public String OptionalTypeDef;
    public int OptionalTypeId;
}
