package app.core.web;

import app.core.page.ArgumentsFragment;

/**
 * The store pickup shipping web page, loaded from its URL argument.
 */
public class StoreShippingWebFragment extends ArgumentsFragment {
}
