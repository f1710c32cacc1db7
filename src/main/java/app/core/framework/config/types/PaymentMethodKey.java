package app.core.framework.config.types;

/**
 * Payment methods that have a custom link relay.
 */
public enum PaymentMethodKey {
    GaldaTec
}
