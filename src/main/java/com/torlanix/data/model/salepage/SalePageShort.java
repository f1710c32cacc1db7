package com.torlanix.data.model.salepage;

import java.math.BigDecimal;

/**
 * A sale page in short, as a small card shows it: id, title, prices, picture and sold-out state.
 */
public class SalePageShort {
    public int SalePageId;
    /**
     * These defaults hold when a key is absent from the JSON.
     */
    public String Title = "";
    public BigDecimal Price = BigDecimal.ZERO;
    public BigDecimal SuggestPrice = BigDecimal.ZERO;
    public String PicUrl;
    public boolean IsSoldOut;
}
