package app.core.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.torlanix.data.model.layout.LayoutTemplateData;
import com.torlanix.retrofit.TorlaNixApiClient;

import app.AppStrings;
import app.common.config.AppConfig;
import app.core.common.rx.CartDisposable;
import app.core.framework.navigation.ActionResolver;
import app.core.framework.navigation.action.ActionHandler;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;

/**
 * The home page shown first in the main screen's content frame: its title, then the titles of the
 * shop's home layout entries (layout {@link #AD_CODE}) as the server lists them; a tapped entry opens
 * the page its target names.
 */
public class HomeFragment extends Fragment {

    /** The home layout's ad code (sent as "MobileHome_" + code). */
    public static final String AD_CODE = "A1";

    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout list = new LinearLayout(inflater.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(inflater.getContext());
        title.setText(AppStrings.fa_home);
        list.addView(title);
        // The list is returned before the answer arrives; entries are added to it when onNext
        // runs.
        disposables.add(TorlaNixApiClient.getHomeLayoutTemplateData(AppConfig.INSTANCE.getShopId(), AD_CODE)
                .subscribeWith(new CartDisposable<ArrayList<LayoutTemplateData>>() {
                    @Override
                    public void onNext(ArrayList<LayoutTemplateData> templates) {
                        for (LayoutTemplateData template : templates) {
                            TextView entry = new TextView(list.getContext());
                            entry.setText(template.getTitle());
                            // Read before addView, with the title as child 0, so entries get 0, 1,
                            // 2 in server order.
                            int index = list.getChildCount() - 1;
                            // An entry without a target stays a plain label that can't be tapped.
                            if (template.getTargetInfo() != null) {
                                entry.setOnClickListener(v -> open(template, index));
                            }
                            list.addView(entry);
                        }
                    }
                }));
        return list;
    }

    /** Opens the page a tapped layout banner names, through the app's resolver; nothing when it names none. */
    private void open(LayoutTemplateData template, int index) {
        // Needs ActionResolver.Registry.instance set; a null handler means the banner names no
        // page.
        ActionHandler handler = ActionResolver.Registry.instance.resolveTemplateData(template, index);
        if (handler != null) {
            handler.handle(requireActivity());
        }
    }

    @Override
    public void onDestroyView() {
        // Uses clear, not dispose, so the container still takes the next onCreateView's request,
        // and a late answer can't add to the old view.
        disposables.clear();
        super.onDestroyView();
    }
}
