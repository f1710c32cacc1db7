package app.core.base;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import app.core.R;
import app.core.common.util.ui.MemberLevel;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of the app's activities: finds the navigation drawer of the content view, sets the action
 * bar's title and back arrow, and disposes the activity's subscriptions when it is destroyed.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public DrawerLayout drawerLayout;
    public View drawerView;

    private final CompositeDisposable disposables = new CompositeDisposable();
    private Toolbar toolbar;

    /** The member level the screen is shown for. */
    public MemberLevel getLevel() {
        // Level zero unless a screen overrides this.
        return MemberLevel.LevelZero;
    }

    @Override
    public void setSupportActionBar(Toolbar toolbar) {
        super.setSupportActionBar(toolbar);
        // Kept so that setBackListener can put the navigation click listener on it.
        this.toolbar = toolbar;
    }

    public void setActionBarTitle(String title) {
        // Needs a support action bar to have been set first.
        getSupportActionBar().setTitle(title);
    }

    /** Shows the action bar's back arrow; a tap on it goes to the listener. */
    public void setBackListener(View.OnClickListener listener) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Requires setSupportActionBar to have been called, since toolbar is null before that.
        toolbar.setNavigationOnClickListener(listener);
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // Looked up again on every content change; null when the layout has no drawer.
        drawerLayout = findViewById(R.id.drawer_layout);
        drawerView = findViewById(R.id.drawer_view);
    }

    public Toolbar findToolbar(int id) {
        return findViewById(id);
    }

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    @Override
    protected void onDestroy() {
        // clear disposes every subscription, and runs before super so none outlives the activity's
        // teardown.
        disposables.clear();
        super.onDestroy();
    }
}
