package com.torlanix.data.model.promotion.v3;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.List;

/** A page of the sale pages of a promotion-engine promotion, with its return code and message. */
public class PromotionEngineSalePageList {
    @SerializedName("ReturnCode")
    public String returnCode;
    @SerializedName("Message")
    public String message;
    @SerializedName("Data")
    public Data data;

    /** The page's sale pages. */
    public static class Data {
        public List<SalePage> salePageList;
    }

    /** A sale page of the promotion. */
    public static class SalePage {
        public int salePageId;
        public String title;
        /**
         * BigDecimal keeps the sent decimal digits exactly; compare with compareTo, since equals
         * also weighs scale (2.0 vs 2.00).
         */
        public BigDecimal price;
    }
}
