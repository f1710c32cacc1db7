package app.core.web;

import app.core.page.ArgumentsFragment;

/**
 * The member's order list.
 */
public class TradesOrderListFragment extends ArgumentsFragment {
}
