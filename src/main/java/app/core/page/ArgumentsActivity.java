package app.core.page;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * An activity that shows the link and the extras it was started with; the activities a link can open
 * extend it until their own screens exist.
 */
public class ArgumentsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        // Without data only the class name shows; a link goes on its own line under it.
        String link = getIntent().getData() == null ? "" : "\n" + getIntent().getData();
        text.setText(ArgumentsFragment.describe(getClass().getSimpleName() + link, getIntent().getExtras()));
        setContentView(text);
    }
}
