package com.torlanix.data.model.promotion.v3;

import com.google.gson.annotations.SerializedName;
import com.torlanix.data.model.gson.TorlanixDate;
import com.torlanix.data.model.promotion.v2.PromotionTargetMemberTierList;

import java.util.List;

/**
 * The detail of a promotion-engine promotion: its return code ("API0001" when found) and message,
 * and the promotion: name, times, type, member tiers, groups (tabs), categories, header and rules.
 */
public class PromotionEngineDetail {
    /**
     * Only these three keys are capitalized and named by annotation; the fields of Data and
     * Category go by their own names.
     */
    @SerializedName("ReturnCode")
    public String returnCode;
    @SerializedName("Message")
    public String message;
    @SerializedName("Data")
    public Data data;

    /** The promotion. */
    public static class Data {
        public String name;
        public TorlanixDate startDateTime;
        public TorlanixDate endDateTime;
        /**
         * A string, not PromotionEngineTypeEnum, so a type the app lacks still parses; compare it
         * with an enum's value.
         */
        public String promotionEngineType;
        public List<PromotionTargetMemberTierList> promotionEngineMemberTierList;
        public List<PromotionEngineGroup> groupList;
        public List<Category> categoryList;
        public String promotionImageUrl;
        public String promotionTopLabel;
        public boolean isRegular;
        public String rule;
        public List<String> ruleList;
    }

    /** A category of the promotion's sale pages (id 0: all of them). */
    public static class Category {
        public int categoryId;
        public String name;
    }
}
