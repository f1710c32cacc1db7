package com.torlanix.data.model.shoppingcart.v4;

/** A shipping area (a country, or a region of one) with the delivery type it ships by. */
public class ShippingArea {
    /**
     * Boxed, so null when absent; getId returns it as is.
     */
    public Long id;
    public String name;
    public int deliveryTypeId;
    public String deliveryTypeName;
    /**
     * Null, not false, when absent.
     */
    public Boolean isDisplayDeliveryType;
    public int countryId;
    public String countryName;

    public Long getId() {
        return id;
    }

    public int getCountryId() {
        return countryId;
    }

    public String getDeliveryTypeName() {
        return deliveryTypeName;
    }
}
