package app.core.salepage;

/**
 * A sort order of a sale page list, sent to the server as {@link #getOrderType()}.
 */
public interface OrderType {
    /**
     * OrderByOption and SearchOrderOption both implement this with the string the server receives.
     */
    String getOrderType();
}
