package com.torlanix.data.model.salepage;

/**
 * The SKU ids whose selling quantities are asked, joined as "1,2,3".
 */
public class SkuPostRawData {
    /**
     * Sent under the key SkuIds, so the field name must stay.
     */
    public String SkuIds;

    public SkuPostRawData(String skuIds) {
        SkuIds = skuIds;
    }
}
