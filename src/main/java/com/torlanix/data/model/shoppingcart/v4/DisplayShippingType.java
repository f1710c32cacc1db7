package com.torlanix.data.model.shoppingcart.v4;

import java.util.List;

/** The selected checkout shipping type: its name, profile (ShippingProfileType name) and delivery types. */
public class DisplayShippingType {
    public String name;
    public String shippingProfileTypeDef;
    public List<DeliveryType> deliveryTypeList;

    /** One delivery type of the shipping type, for the sale pages of one temperature. */
    public static class DeliveryType {
        /**
         * False when absent.
         */
        public boolean isSelected;
        /**
         * A TemperatureTypeDef name as a string; TemperatureTypeDef.from gives null for unknown
         * ones.
         */
        public String temperatureTypeDef;
        public String typeName;
    }
}
