/*
 * Creates a sale page list fragment whose arguments carry the category id, category type, list
 * mode and sort order under fixed string keys.
 */
package app.core.salepage;

import android.os.Bundle;

import app.core.framework.route.CategoryType;
import app.core.page.ArgumentsFragment;
import app.core.webservice.enums.ListMode;

/**
 * The sale pages of a shop or mall category, in a list mode and sort order.
 */
public class SalePageListFragment extends ArgumentsFragment {

    /**
     * Enums are stored as Serializable values. ResultUtils.salePageCategoryForService later adds a
     * service type to this same bundle, which works because arguments are always set here.
     */
    public static SalePageListFragment newInstance(int categoryId, CategoryType type, ListMode listMode, OrderByOption orderBy) {
        SalePageListFragment fragment = new SalePageListFragment();
        Bundle args = new Bundle();
        args.putInt("com.torlanix.salepagelist.CategoryId", categoryId);
        args.putSerializable("com.torlanix.salepagelist.CategoryType", type);
        args.putSerializable("com.torlanix.salepagelist.ListMode", listMode);
        args.putSerializable("com.torlanix.salepagelist.OrderBy", orderBy);
        fragment.setArguments(args);
        return fragment;
    }
}
