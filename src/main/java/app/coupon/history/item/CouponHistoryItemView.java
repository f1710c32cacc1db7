/*
 * Builds one history entry as a rounded card that fills the row width, and looks up its date,
 * time, name, state and barcode views once at creation. Opening the coupon on click needs the
 * coupon field to be set. It also needs a listener that is the history screen's click handler,
 * because the listener is cast to that class to get its context. Two nested enums turn raw usage
 * strings into constants and fall back to Unknown.
 */
package app.coupon.history.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.coupon.CouponIds;
import app.coupon.CouponLayouts;
import app.coupon.history.CouponHistoryItemClickHandler;
import app.coupon.model.CouponUse;
import app.core.common.util.nav.CouponActions;
import app.ui.util.UiHelper;

public class CouponHistoryItemView extends CardView {

    public TextView dateView;
    public TextView timeView;
    public TextView couponNameView;
    public TextView stateView;
    public ImageView barcodeView;
    public CouponUse coupon;

    public CouponHistoryItemView(Context context) {
        super(context);

        View view = inflate(getContext(), CouponLayouts.coupon_history_item_history_view, this);
        this.setLayoutParams(
                new LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                )
        );
        // The corner radius of 5 dp and the elevation of 2 dp are turned into pixels with the
        // current display metrics.
        this.setRadius(UiHelper.dpToPx(5, getResources().getDisplayMetrics()));
        this.setElevation(UiHelper.dpToPx(2, getResources().getDisplayMetrics()));

        this.dateView = view.findViewById(CouponIds.coupon_history_item_date);
        this.timeView = view.findViewById(CouponIds.coupon_history_item_time);
        this.couponNameView = view.findViewById(CouponIds.coupon_history_item_coupon_name);
        this.stateView = view.findViewById(CouponIds.coupon_history_item_state);
        this.barcodeView = view.findViewById(CouponIds.coupon_history_item_barcode);
    }

    public void setOnCouponHistoryItemClickListener(final ItemClickListener listener) {
        // The coupon is read when the click happens, not when the listener is set, so it must be
        // non-null by then.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is expected to be the history screen's handler, which supplies the context
                CouponActions.openCoupon(
                        ((CouponHistoryItemClickHandler) listener).owner.context,
                        coupon.id,
                        coupon.slaveId,
                        "com.torlanix.module.coupon.ui.use.offline.history",
                        "coupon"
                );
            }
        });
    }

    /**
     * Carries no methods; the click code above needs an instance of the history click handler
     * class.
     */
    public interface ItemClickListener {
    }

    /**
     * 使用方式
     */
    public enum Platform {
        Web,
        iOSApp,
        AndroidApp,
        LocationWizard,
        Unknown;

        /**
         * Matches by exact, case-sensitive constant name: "iOSApp" gives iOSApp, while "iosapp",
         * null or any other text gives Unknown.
         */
        public static Platform from(String usingMethod) {
            if (usingMethod != null) {
                try {
                    return valueOf(usingMethod);
                } catch (IllegalArgumentException e) {
                    return Unknown;
                }
            }
            return Unknown;
        }
    }

    /**
     * 使用管道
     */
    public enum Channel {
        Online,
        Offline,
        Unknown;

        /**
         * Follows the same rule as Platform.from: "Offline" gives Offline, but "offline" or null
         * gives Unknown instead of throwing.
         */
        public static Channel from(String usingChannel) {
            if (usingChannel != null) {
                try {
                    return valueOf(usingChannel);
                } catch (IllegalArgumentException e) {
                    return Unknown;
                }
            }
            return Unknown;
        }
    }
}
