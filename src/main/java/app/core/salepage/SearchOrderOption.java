package app.core.salepage;

/**
 * Sort orders of search results; {@link #DEFAULT} is the server's relevance order.
 */
public enum SearchOrderOption implements OrderType {
    DEFAULT(""), NEWEST("Newest"), SALES("Sales"), PRICE_HIGH("PriceHigh"), PRICE_LOW("PriceLow");

    private final String orderType;

    SearchOrderOption(String orderType) {
        this.orderType = orderType;
    }

    @Override
    public String getOrderType() {
        return orderType;
    }

    /** The option with the given order type, ignoring case, or null. */
    public static OrderType getByOrderType(String orderType) {
        for (SearchOrderOption option : values()) {
            // Case is ignored. A null order type matches no option and gives null rather than
            // DEFAULT.
            if (option.orderType.equalsIgnoreCase(orderType)) {
                return option;
            }
        }
        return null;
    }
}
