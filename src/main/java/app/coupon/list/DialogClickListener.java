/*
 * When the login dialog is clicked, passes the coupon it was built with to the fragment's list
 * presenter, whichever button was pressed.
 */
package app.coupon.list;

import android.content.DialogInterface;

import com.shop.module.coupon.model.Coupon;

public class DialogClickListener implements DialogInterface.OnClickListener {

	public final CouponListFragment fragment;
	public final Coupon coupon;

	public DialogClickListener(CouponListFragment fragment, Coupon coupon) {
		this.fragment = fragment;
		this.coupon = coupon;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.fragment.couponListPresenterImpl.onCouponClick(this.coupon);
	}
}
