package com.torlanix.data.model.shoppingcart.v4;

/** A cart promotion's type: a gift, three kinds of discount, or the promotion engine (total fee). */
public enum PromotionTypeDef {
    TotalPriceFreeGift, TotalPrice, ReachQty, TotalQty, PromotionEngine;

    /** The constant of the name, or null. */
    public static PromotionTypeDef from(String name) {
        // Exact, case-sensitive match; unlike valueOf, a null or unknown name gives null instead
        // of throwing.
        for (PromotionTypeDef value : values()) {
            if (value.name().equals(name)) {
                return value;
            }
        }
        return null;
    }
}
