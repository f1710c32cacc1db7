package com.torlanix.data.model.shoppingcart.v4;

import java.util.List;

/** The cart's sale pages of one temperature (TemperatureTypeDef name). */
public class SalePageGroupList {
    /**
     * Map it with TemperatureTypeDef.from, which gives null for unknown names.
     */
    public String temperatureTypeDef;
    public List<SalePageList> salePageList;
}
