package app.coupon.history;

import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.util.UiHelper;

/**
 * Spacing of the coupon history: 16dp sides, 12dp under each row and 16dp above the first.
 */
public class HistoryItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        DisplayMetrics metrics = view.getResources().getDisplayMetrics();
        int side = UiHelper.dpToPx(16, metrics);
        // The top gap sits only above adapter position 0. At density 2 that gives 32px on the
        // sides and top, and 24px below.
        outRect.set(side, parent.getChildAdapterPosition(view) == 0 ? side : 0, side, UiHelper.dpToPx(12, metrics));
    }
}
