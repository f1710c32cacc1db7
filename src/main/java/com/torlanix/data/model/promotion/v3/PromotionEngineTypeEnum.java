package com.torlanix.data.model.promotion.v3;

/** Promotion-engine types by their value: reach a piece count in each of several groups. */
public enum PromotionEngineTypeEnum {
    DiscountReachGroupsPiece("DiscountReachGroupsPiece");

    /**
     * The string as the server sends it, equal to the constant's name.
     */
    public final String value;

    PromotionEngineTypeEnum(String value) {
        this.value = value;
    }
}
