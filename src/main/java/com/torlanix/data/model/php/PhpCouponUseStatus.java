package com.torlanix.data.model.php;

/**
 * The result of using a coupon on the PHP api.
 */
public class PhpCouponUseStatus {
}
