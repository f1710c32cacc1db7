package app.core.web;

import app.core.page.ArgumentsFragment;

/**
 * The shipping status web page, loaded from its URL argument.
 */
public class ShippingWebFragment extends ArgumentsFragment {
}
