package app.core.retail;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import app.core.page.fallback.DefaultFragment;
import app.prefs.shop.RetailStorePrefs;
import retail.model.channel.ChannelPage;

/**
 * Finds the retail-store channel pages set up for the shop and where they open.
 */
public class RetailStoreNavigator {

    /** Channel types of the retail-store pages. */
    public enum ChannelType {
        RetailStore
    }

    private final RetailStorePrefs prefs;

    public RetailStoreNavigator(Activity activity) {
        this.prefs = RetailStorePrefs.getInstance(activity);
    }

    /** The code of the first channel page of the type; empty when none is set up. */
    public String getPageCode(ChannelType type) {
        ChannelPage page = find(type.name(), true);
        return page == null ? "" : page.getCode();
    }

    /** The page opens directly once a location store is chosen; else the store must be chosen first. */
    public boolean canGoToRetailStore(String code) {
        return prefs.isLocationStoreEnable();
    }

    public Fragment getNavigationTarget(String code) {
        ChannelPage page = find(code, false);
        return DefaultFragment.newInstance(page == null ? code : page.getTitle());
    }

    private ChannelPage find(String value, boolean byType) {
        for (ChannelPage page : prefs.getChannels()) {
            if (value.equals(byType ? page.getChannelType() : page.getCode())) {
                return page;
            }
        }
        return null;
    }
}
