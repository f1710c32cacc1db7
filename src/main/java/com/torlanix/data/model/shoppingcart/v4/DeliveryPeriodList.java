package com.torlanix.data.model.shoppingcart.v4;

/** One delivery period a regular-order sale page offers: its name, its value and the value's unit. */
public class DeliveryPeriodList {
    public String periodName;
    /**
     * Counted in the unit periodTypeDef names; 0 when the key is absent.
     */
    public int periodValue;
    public String periodTypeDef;
}
