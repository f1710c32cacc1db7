package app.core.web;

import app.core.page.ArgumentsFragment;

/**
 * The customer service centre web page.
 */
public class CustomerServiceFragment extends ArgumentsFragment {
}
