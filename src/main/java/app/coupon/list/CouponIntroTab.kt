/*
 * Describes one pager tab: its fragment class name, title and optional arguments.
 */
package app.coupon.list

import android.os.Bundle

class CouponIntroTab(
    val fragmentName: String,
    val title: String,
    val arguments: Bundle?
)
