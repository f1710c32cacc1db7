package com.torlanix.data.model.shoppingcart.v4;

/** A cart promotion's type; ordinal 0 is a gift, 1 to 3 a discount, 4 the promotion engine (total fee). */
public enum PromotionTypeDef {
    TotalPriceFreeGift, TotalPrice, ReachQty, TotalQty, PromotionEngine;

    /** The constant of the name, or null. */
    public static PromotionTypeDef from(String name) {
        for (PromotionTypeDef value : values()) {
            if (value.name().equals(name)) {
                return value;
            }
        }
        return null;
    }
}
