package app.core.fa;

import android.content.Context;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A bar at the bottom of the home screen naming the analytics screen it is tracked as.
 */
public class FaHomeView extends AppCompatTextView {

    public FaHomeView(Context context, String screenName) {
        super(context);
        setGravity(Gravity.CENTER);
        // The screen name is shown as given, centered both ways.
        setText(screenName);
    }
}
