/*
 * Holds a footer row's view and looks up, once at creation, the text view inside it that shows the
 * footer.
 */
package app.coupon.history.holder;

import android.view.View;
import android.widget.TextView;

import app.coupon.CouponIds;

public class FooterViewHolder extends HistoryViewHolder {

    public TextView footerView;

    public FooterViewHolder(View itemView) {
        super(itemView);

        this.footerView = itemView.findViewById(CouponIds.coupon_history_item_footer);
    }
}
