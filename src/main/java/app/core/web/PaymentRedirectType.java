package app.core.web;

/**
 * Third-party payments that redirect back to the app.
 */
public enum PaymentRedirectType {
    /**
     * Only JKOPay is listed; no other payment has a redirect type here.
     */
    JKOPay
}
