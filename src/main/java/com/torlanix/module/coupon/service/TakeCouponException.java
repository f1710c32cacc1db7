package com.torlanix.module.coupon.service;

/**
 * The server refused to give the member a coupon (an unknown or already claimed code, ...); its
 * message says why.
 */
public class TakeCouponException extends RuntimeException {

    /**
     * Holds the same text as the exception message, so callers can read it without getMessage.
     */
    public final String errorMessage;

    public TakeCouponException(String errorMessage) {
        super(errorMessage);
        this.errorMessage = errorMessage;
    }
}
