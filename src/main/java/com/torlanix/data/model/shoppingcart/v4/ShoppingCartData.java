package com.torlanix.data.model.shoppingcart.v4;

import com.torlanix.data.model.ecoupon.ECouponCouponDetail;
import com.torlanix.data.model.ecoupon.GiftECouponDetail;

import java.math.BigDecimal;
import java.util.List;

/**
 * The cart as the server computed it: its lines by state, totals, shipping areas and limits,
 * promotions, e-coupons, gift coupons and loyalty points.
 */
public class ShoppingCartData {
    public int shopId;
    public int totalQty;
    public int totalSalePageCount;
    /**
     * Totals are BigDecimal; compare with compareTo, as equals also weighs scale.
     */
    public BigDecimal subTotalPayment;
    public BigDecimal unReachPurchaseExtraAmount;

    public List<SalePageGroupList> salePageGroupList;
    public List<SalePageGroupList> salePageGiftECouponGroupList;
    /**
     * Each of these lists holds the lines in one state; a list is null, not empty, when its key is
     * absent.
     */
    public List<SalePageList> soldoutSalePageList;
    public List<SalePageList> nonRetailSameCartSalePageList;
    public List<SalePageList> unMappingCheckoutSalePageList;
    public List<SalePageList> unReachPurchaseExtraAmountThresholdSalePageList;
    public List<SalePageList> insufficientPointsSalePageList;
    public List<SalePageList> noAvailableCheckoutPeriodSalePageList;
    public List<SelectedDeliveryPeriod> selectedDeliveryPeriodList;

    public DisplayShippingType selectedCheckoutShippingTypeGroup;
    public PayTypeGroup selectedCheckoutPayTypeGroup;
    public ShippingArea selectedShippingArea;
    public List<ShippingArea> shippingAreaList;
    public List<ShippingArea> subShippingAreaList;
    public boolean canOverseaShipping;
    /**
     * No is prefix on the field, so Gson reads the key allSubShippingAreasPopulated; the getter
     * adds the prefix.
     */
    public boolean allSubShippingAreasPopulated;
    public LocationInfoEntity locationInfoEntity;
    public RetailStoreShippingInfo retailStoreShippingInfo;

    public CheckoutType checkoutType;
    public NextStepButtonInfo nextStepButtonInfo;
    public LoyaltyPoint loyaltyPoint;

    public List<PromotionList> promotionList;
    /**
     * Boxed, so null when the server sends no selection.
     */
    public Long selectedECouponSlaveId;
    /**
     * Gson reads the key eCouponDiscount, lower-case e first.
     */
    public BigDecimal eCouponDiscount;
    public boolean enableECouponSelect;
    public List<ECouponCouponDetail> eCouponCouponDetailList;
    public List<GiftECouponDetail> giftECouponCouponDetailList;
    public boolean hasActiveEcouponCode;
    public boolean hasActiveGiftECouponCode;

    public boolean isAllSubShippingAreasPopulated() {
        return allSubShippingAreasPopulated;
    }

    /** The selected pay type. */
    public static class PayTypeGroup {
        public String displayName;

        public String getDisplayName() {
            return displayName;
        }
    }

    /** The store location the cart is priced for. */
    public static class LocationInfoEntity {
        public Integer locationId;
        public String locationName;
    }

    /** The retail store the member ships from or picks up at, and its nearest available time. */
    public static class RetailStoreShippingInfo {
        public int locationId;
        public String locationName;
        public String deliveryAddress;
        public String shippingProfileType;
        public boolean enableRetailStore;
        public String nearestAvailableTimeMessage;

        public boolean isEnableRetailStore() {
            return enableRetailStore;
        }
    }

    /** The price limits of the shipping and pay types, and the shipping type hints. */
    public static class CheckoutType {
        public boolean isTotalPriceOverShippingLimit;
        public boolean isTotalPriceOverPayTypeLimit;
        public BigDecimal maxOverLimitPayTypePrice;
        public BigDecimal shippingMaxPriceLimit;
        /**
         * Boxed, unlike the two limit flags above: null when absent, apart from false.
         */
        public Boolean totalPriceUnderPayTypeLowerLimit;
        public BigDecimal minUnderLimitPayTypePrice;
        public List<String> shopShippingTypeHints;
    }

    /** Whether the next step may be taken, and why not. */
    public static class NextStepButtonInfo {
        /**
         * The key is enable; isEnable is only the getter.
         */
        public boolean enable;
        public String disableMessage;

        public boolean isEnable() {
            return enable;
        }
    }

    /** The member's loyalty points and what using them takes off the cart. */
    public static class LoyaltyPoint {
        public String displayType;
        public ConvertRatio loyaltyPointConvertRatio;
        /**
         * Null, not false, when the server omits it.
         */
        public Boolean isUsing;
        public BigDecimal discountPrice;
        public BigDecimal totalBalancePoint;
        public PointsPay totalPointsPay;
        public String prompt;
        public String ruleDescription;
        public String description;
        public BigDecimal checkoutDiscountPrice;
        public BigDecimal checkoutPoints;

        /** So many points are worth so many dollars. */
        public static class ConvertRatio {
            /**
             * With points 10 and dollars 1, 250 points are worth 25 dollars; dividing by points
             * needs a scale or MathContext, as BigDecimal.divide throws on a non-terminating
             * quotient.
             */
            public BigDecimal points;
            public BigDecimal dollars;
        }

        /** The points the cart's points-pay lines take. */
        public static class PointsPay {
            public BigDecimal totalPoints;
        }
    }
}
