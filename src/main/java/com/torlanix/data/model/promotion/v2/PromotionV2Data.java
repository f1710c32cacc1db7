package com.torlanix.data.model.promotion.v2;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * A promotion (v2): its type, discount type and the conditions that reach each discount.
 */
public class PromotionV2Data {

    @SerializedName("TypeDef")
    public String typeDef;
    @SerializedName("DiscountTypeDef")
    public String discountTypeDef;
    /**
     * Starts as an empty list, but an explicit JSON null replaces it with null.
     */
    @SerializedName("ConditionList")
    public List<Condition> conditionList = new ArrayList<>();

    /**
     * One step of the promotion: a quantity or total price threshold and its price or rate off.
     */
    public static class Condition {
        /**
         * totalQty is 0 when absent; the BigDecimal fields are null.
         */
        @SerializedName("TotalQty")
        public int totalQty;
        @SerializedName("TotalPrice")
        public BigDecimal totalPrice;
        @SerializedName("DiscountPrice")
        public BigDecimal discountPrice;
        @SerializedName("DiscountRate")
        public BigDecimal discountRate;
    }
}
