package com.torlanix.data.model.shoppingcart.v4;

import java.math.BigDecimal;
import java.util.List;

/**
 * One sale page line of the shopping cart (v4): the item, its SKU, quantity (up to maxQty, from
 * stock and purchase limit), prices and how it ships.
 */
public class SalePageList {
    public int salePageId;
    /**
     * Boxed ids: null when the server omits them.
     */
    public Integer saleProductId;
    public Integer saleProductSKUId;
    public int salePageGroupSeq;
    public String title;
    public String skuPropertyDisplay;
    public int qty;
    public int maxQty;
    public BigDecimal price;
    public BigDecimal totalPrice;
    public BigDecimal totalPayment;
    public BigDecimal averagePayment;
    public String optionalTypeDef;
    public int optionalTypeId;
    /**
     * Gson reads an unknown enum value as null, so both enum fields may be null.
     */
    public SaleProductShippingTypeDef saleProductShippingTypeDef;
    public String temperatureTypeDef;
    public PayShippingIntersectionStatus payShippingIntersectionStatus;
    /**
     * Lists are null, not empty, when their keys are absent.
     */
    public List<String> tagIds;
    public boolean isGiftECouponSalePage;
    public List<SalePagePromotionList> promotionList;
    public List<SalePageGiftList> salePageGiftList;
    /** The delivery periods of a regular-order sale page. */
    public List<DeliveryPeriodList> deliveryPeriodList;

    public String getSKUPropertyDisplay() {
        return skuPropertyDisplay;
    }
}
