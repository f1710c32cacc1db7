package app.core.web;

import app.core.page.ArgumentsFragment;

/**
 * The page a third-party payment redirects to (arguments type and data).
 */
public class PaymentRedirectFragment extends ArgumentsFragment {
}
