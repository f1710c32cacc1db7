package app.core.o2o.shoplist;

import app.core.page.ArgumentsFragment;

/**
 * The list of the shop's physical stores (argument com.torlanix.o2oshop.shoplist.ShopId).
 */
public class ShopListFragment extends ArgumentsFragment {
}
