package app.core.retail;

import android.content.Context;

import androidx.fragment.app.Fragment;

import app.core.page.fallback.DefaultFragment;
import app.prefs.shop.RetailStorePrefs;
import retail.model.channel.ChannelPage;

/**
 * Finds the retail-store channel pages set up for the shop and where they open.
 */
public class RetailStoreNavigator {

    /** Channel types of the shop's pages (ChannelPage.channelType); UnKnown for any other. */
    public enum ChannelType {
        UnKnown, Home, RetailStore;

        /** The type as stored. */
        public String getValue() {
            // Stored values are the constant names, so renaming a constant changes what matches.
            return name();
        }

        public static ChannelType toChannelType(String value) {
            for (ChannelType type : values()) {
                // Exact, case-sensitive match; null or any other text gives UnKnown.
                if (type.name().equals(value)) {
                    return type;
                }
            }
            return UnKnown;
        }
    }

    /** How a channel's tab opens its page (ChannelPage.pageType): in the tabs' pager, or as a page of its own. */
    public enum PageSwitchMode {
        NewPage, Switch;

        public String getValue() {
            return name();
        }
    }

    private final RetailStorePrefs prefs;

    public RetailStoreNavigator(Context context) {
        this.prefs = RetailStorePrefs.getInstance(context);
    }

    /** The code of the first channel page of the type; empty when none is set up. */
    public String getPageCode(ChannelType type) {
        ChannelPage page = find(type.name(), true);
        return page == null ? "" : page.getCode();
    }

    /** The page opens directly once a location store is chosen; else the store must be chosen first. */
    public boolean canGoToRetailStore(String code) {
        // The code isn't consulted; the answer depends only on the stored location-store setting.
        return prefs.isLocationStoreEnable();
    }

    public Fragment getNavigationTarget(String code) {
        ChannelPage page = find(code, false);
        // Always a DefaultFragment; an unknown code is shown as its own title.
        return DefaultFragment.newInstance(page == null ? code : page.getTitle());
    }

    private ChannelPage find(String value, boolean byType) {
        for (ChannelPage page : prefs.getChannels()) {
            // First match wins; a page with a null type or code never matches.
            if (value.equals(byType ? page.getChannelType() : page.getCode())) {
                return page;
            }
        }
        return null;
    }
}
