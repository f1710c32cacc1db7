package com.torlanix.data.model.promotion.v3;

/** A group of a promotion's sale pages (a tab): its name, its tag and the promotion tool it offers. */
public class PromotionEngineGroup {
    public String name;
    public String tagId;
    public String promoToolType;

    /**
     * Gson does not run this constructor when parsing; it is for building groups in code.
     */
    public PromotionEngineGroup(String name, String tagId, String promoToolType) {
        this.name = name;
        this.tagId = tagId;
        this.promoToolType = promoToolType;
    }
}
