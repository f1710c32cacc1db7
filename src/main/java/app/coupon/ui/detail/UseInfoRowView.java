/*
 * Builds a vertical row of three text views added in a fixed order: a grey title, a black content
 * text sized from the shared contentTextSize, and a blue "check detail" link. The link stays
 * hidden until setCheckDetail gives it a listener.
 */
package app.coupon.ui.detail;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.coupon.R;

/**
 * A row of the coupon detail page: a title over its content, and optionally a "check detail" link
 * under it.
 */
public class UseInfoRowView extends LinearLayout {

    /** The content's text size, in sp. */
    public static float contentTextSize = 14;

    public final TextView titleView;
    public final TextView contentView;
    private final TextView checkDetailView;

    public UseInfoRowView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int padding = getResources().getDimensionPixelSize(R.dimen.coupon_list_padding);
        // Vertical padding is half the horizontal padding. With a 16px dimension, the row gets
        // 16px on each side and 8px at the top and bottom.
        setPadding(padding, padding / 2, padding, padding / 2);
        titleView = new TextView(context);
        titleView.setTextColor(ContextCompat.getColor(context, R.color.cms_color_black_40));
        contentView = new TextView(context);
        contentView.setTextColor(ContextCompat.getColor(context, R.color.cms_color_black));
        // The static size is read only once, here, so changing contentTextSize affects only rows
        // built afterwards, and every row shares that one field.
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentTextSize);
        checkDetailView = new TextView(context);
        checkDetailView.setText(R.string.detail_item_check_detail);
        checkDetailView.setTextColor(ContextCompat.getColor(context, R.color.cms_color_regularBlue));
        // The link is hidden by default, and setCheckDetail is the only place in this class that
        // shows it.
        checkDetailView.setVisibility(GONE);
        // The order of these addView calls sets the on-screen order from top to bottom.
        addView(titleView);
        addView(contentView);
        addView(checkDetailView);
    }

    /**
     * This caps only the content text; the title and the link have no line limit.
     */
    public void setContentMaxLines(int lines) {
        contentView.setMaxLines(lines);
    }

    /** Shows the "check detail" link, which runs the listener. */
    public void setCheckDetail(View.OnClickListener listener) {
        checkDetailView.setVisibility(VISIBLE);
        checkDetailView.setOnClickListener(listener);
    }
}
