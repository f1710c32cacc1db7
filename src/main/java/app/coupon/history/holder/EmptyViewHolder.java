/*
 * Adds nothing to the shared history holder, so it only carries the row's view.
 */
package app.coupon.history.holder;

import android.view.View;

public class EmptyViewHolder extends HistoryViewHolder {

    public EmptyViewHolder(View itemView) {
        super(itemView);
    }
}
