package app.core.web;

import app.core.page.ArgumentsFragment;

/**
 * The member's regular orders.
 */
public class RegularOrderFragment extends ArgumentsFragment {
}
