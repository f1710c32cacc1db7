package app.core.salepage;

/**
 * Sort orders of a category's sale page list. A layout banner names one by a single letter (the
 * constant's name); a link's "o" parameter by its order type, in any case.
 */
public enum OrderByOption implements OrderType {
    /**
     * Each constant's name is the banner letter, so renaming a constant changes what banners
     * select.
     */
    C("Curator"), N("Newest"), S("Sales"), H("PriceHigh"), L("PriceLow");

    private final String orderType;

    OrderByOption(String orderType) {
        this.orderType = orderType;
    }

    @Override
    public String getOrderType() {
        return orderType;
    }

    /** The option with the given order type, ignoring case, or null. */
    public static OrderType getByOrderType(String orderType) {
        for (OrderByOption option : values()) {
            // Case is ignored, so "newest" and "NEWEST" both give N. A null order type matches no
            // option and returns null.
            if (option.orderType.equalsIgnoreCase(orderType)) {
                return option;
            }
        }
        return null;
    }
}
