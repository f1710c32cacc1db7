package com.torlanix.data.model.php;

/**
 * The result of taking a coupon on the PHP api.
 */
public class PhpCouponTakeStatus {
}
