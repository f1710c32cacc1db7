package app.coupon.model;

import com.shop.module.coupon.manager.CouponManager;
import com.torlanix.data.model.gson.TorlanixDate;
import com.torlanix.data.model.newo2o.LocationListDataList;

import java.math.BigDecimal;
import java.util.List;

/**
 * A coupon as its detail page shows it (the e-coupon detail service's answer): its periods, where
 * and how it can be used, collected or exchanged for points, its stock and member-tier limit, and
 * the member's state of it. It is also the coupon the gift cards show (the list's coupon, whose
 * fields the answer carries too).
 */
public class Coupon extends com.shop.module.coupon.model.Coupon {

    /** The member's state of the coupon. */
    public enum Status { AVAILABLE, COLLECTED, EXCHANGED, BEFORE_USE_TIME, AFTER_USE_TIME, USED }

    /** A member card (tier) the coupon is limited to. */
    public static class CrmCard {
        public String crmCardName;
    }

    /** The member's instance to use in a store. */
    public long offlineUseId;
    public String name;
    public String description;
    public String detailLink;
    public List<String> useRules;
    public String giftFeatures;
    public String branchStoreName;
    public TorlanixDate useStartTime;
    public TorlanixDate useEndTime;
    public TorlanixDate takeStartTime;
    public TorlanixDate takeEndTime;
    /** "Absolute" (the use times) or "Relative" (days from when it is received). */
    public String usingTimeType;
    public int relativeStartDay;
    public int relativeUsableDays;
    public Status status;
    public LocationListDataList o2oStore;
    public boolean isOnlineEnabled;
    public boolean isOfflineEnabled;
    public boolean isExchangeable;
    /**
     * Before an exchange, this double is made a BigDecimal and compared with the member's balance.
     */
    public double exchangePoint;
    /** The channel it was exchanged for; null before an exchange. */
    public CouponManager.ExchangeChannel exchangeChannel;
    public int remainingCount;
    public boolean requireMemberCard;
    public boolean isMemberCardVerified;
    public boolean isMemberLevelLimited;
    public boolean isMemberLevelMatched;
    public boolean isUnavailable;
    public List<CrmCard> crmCardList;
    public boolean hasDiscountLimit;
    public BigDecimal minPrice;
    public BigDecimal eCouponMaxDiscountLimit;

    /** The coupons left, under the direct gift's name. */
    public int getStock() {
        // Reads remainingCount, because there is no separate stock field.
        return remainingCount;
    }

    /** The end of the take period, under the direct gift's name. */
    public TorlanixDate getCollectEndTime() {
        return takeEndTime;
    }

    public boolean isGiftCoupon() {
        // Uses the same type test as the list screens, so the type string must match exactly, case
        // included.
        return "GiftECoupon".equals(type);
    }

    /** Whether it is had for points. */
    public boolean isPointExchange() {
        // Zero or a negative value means the coupon is not had for points.
        return exchangePoint > 0;
    }

    public BigDecimal getECouponMaxDiscountLimit() {
        // A missing limit reads as zero, so callers never get null.
        return eCouponMaxDiscountLimit == null ? BigDecimal.ZERO : eCouponMaxDiscountLimit;
    }
}
