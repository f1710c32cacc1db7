/*
 * Common RecyclerView holder type for the history list's rows, adding nothing to the library base
 * class.
 */
package app.coupon.history.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class HistoryViewHolder extends RecyclerView.ViewHolder {

    public HistoryViewHolder(View itemView) {
        super(itemView);
    }
}
