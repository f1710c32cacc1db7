/*
 * Backs the coupon history RecyclerView with the public list of HistoryRow. Each row's getViewType
 * picks its holder: 0 gives a CouponHistoryItemView card in an ItemViewHolder, 1 gives the
 * inflated footer layout, and any other value gives a bare View in an EmptyViewHolder. Only card
 * holders are bound; their CouponRow's CouponUse fills the card.
 */
package app.coupon.history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import app.coupon.R;
import app.coupon.history.holder.EmptyViewHolder;
import app.coupon.history.holder.FooterViewHolder;
import app.coupon.history.holder.HistoryViewHolder;
import app.coupon.history.holder.ItemViewHolder;
import app.coupon.history.item.CouponHistoryItemView;
import app.coupon.history.row.CouponRow;
import app.coupon.history.row.HistoryRow;
import app.coupon.model.CouponUse;
import app.ui.date.DateUtils;

/**
 * The coupon history's rows: a card per used coupon (date, time, name and state; a tap opens the
 * coupon), the footer, and an empty row for any other type.
 */
public class HistoryAdapter extends RecyclerView.Adapter<HistoryViewHolder> {

    public final Context context;
    /**
     * Public and changed by callers; nothing here notifies the adapter, so a caller must call a
     * notify method after changing it.
     */
    public List<HistoryRow> items = new ArrayList<>();

    public HistoryAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            CouponHistoryItemView card = new CouponHistoryItemView(context);
            // Each card gets its own click handler, which keeps this adapter as its owner.
            card.setOnCouponHistoryItemClickListener(new CouponHistoryItemClickHandler(this));
            return new ItemViewHolder(card);
        } else if (viewType == 1) {
            return new FooterViewHolder(LayoutInflater.from(context).inflate(R.layout.coupon_history_item_footer, parent, false));
        }
        return new EmptyViewHolder(new View(context));
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            CouponHistoryItemView card = ((ItemViewHolder) holder).itemView;
            // The cast holds only if every row of view type 0 is a CouponRow, since ItemViewHolder
            // is created only for type 0.
            CouponUse coupon = ((CouponRow) items.get(position)).coupon;
            card.coupon = coupon;
            // The date and the time come from the same instant in the device's default time zone,
            // e.g. "2024/03/05" and "14:07".
            long used = coupon.usedDateTime.timeLong;
            card.dateView.setText(DateUtils.formatDate(used, "yyyy/MM/dd", TimeZone.getDefault()));
            card.timeView.setText(DateUtils.formatDate(used, "HH:mm", TimeZone.getDefault()));
            card.couponNameView.setText(coupon.name);
            card.stateView.setText(coupon.state);
        }
    }
}
