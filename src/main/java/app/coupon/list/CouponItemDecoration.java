/*
 * Gives each row of a RecyclerView whose position 0 is a header 5dp above and below. The first row
 * after the header gets 15dp on top, the last row gets 20dp below, and every row except the header
 * gets 16dp at the sides.
 */
package app.coupon.list;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.util.UiHelper;

public class CouponItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        Resources r = view.getContext().getResources();
        int defaultFiveSpace = UiHelper.dpToPx(5f, r.getDisplayMetrics());
        int defaultSixteenSpace = UiHelper.dpToPx(16f, r.getDisplayMetrics());

        int itemIndex = parent.getChildAdapterPosition(view);
        int itemCount = parent.getAdapter().getItemCount();

        // default
        outRect.top = defaultFiveSpace;
        outRect.bottom = defaultFiveSpace;

        // the first item
        if (itemIndex == 1) {
            outRect.top = UiHelper.dpToPx(15, r.getDisplayMetrics());
        }

        // the last item
        if (itemIndex == itemCount - 1) {
            outRect.bottom = UiHelper.dpToPx(20, r.getDisplayMetrics());
        }

        // no side margins for the header
        if (itemIndex != 0) {
            outRect.left = defaultSixteenSpace;
            outRect.right = defaultSixteenSpace;
        }
    }
}
