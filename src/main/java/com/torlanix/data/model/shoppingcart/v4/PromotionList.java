package com.torlanix.data.model.shoppingcart.v4;

/** A promotion of the cart and whether the cart meets its condition. */
public class PromotionList {
    public int promotionId;
    public String title;
    /**
     * Boxed: null when the server omits it, which is not the same as false.
     */
    public Boolean isPromotionMatchCondition;
    public boolean isPromotionEngine;
    public String promotionConditionTypeDef;
    public String promotionConditionDiscountTypeDef;
}
