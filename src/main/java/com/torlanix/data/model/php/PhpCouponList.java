package com.torlanix.data.model.php;

/**
 * Coupons as the PHP api (Api2Service) lists them.
 */
public class PhpCouponList {
}
