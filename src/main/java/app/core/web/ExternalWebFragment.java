package app.core.web;

import app.core.page.ArgumentsFragment;

/**
 * A web page outside the shop's own pages, loaded from its URL argument.
 */
public class ExternalWebFragment extends ArgumentsFragment {
}
