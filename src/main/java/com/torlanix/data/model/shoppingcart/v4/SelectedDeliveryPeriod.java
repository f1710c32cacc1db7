/*
 * Carries one SKU's chosen delivery period as a plain data object, filled either field by field or
 * all at once.
 */
package com.torlanix.data.model.shoppingcart.v4;

/** The delivery period chosen for a regular-order SKU (periodValue 0: none). */
public class SelectedDeliveryPeriod {
    public Integer saleProductSkuId;
    public int periodValue;
    public String periodTypeDef;

    /**
     * Leaves periodValue at 0 and both saleProductSkuId and periodTypeDef null until they are set.
     */
    public SelectedDeliveryPeriod() {
    }

    public SelectedDeliveryPeriod(Integer saleProductSkuId, int periodValue, String periodTypeDef) {
        this.saleProductSkuId = saleProductSkuId;
        this.periodValue = periodValue;
        this.periodTypeDef = periodTypeDef;
    }
}
