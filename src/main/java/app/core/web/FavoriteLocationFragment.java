package app.core.web;

import app.core.page.ArgumentsFragment;

/**
 * The web page that binds a favourite location, loaded from its URL argument.
 */
public class FavoriteLocationFragment extends ArgumentsFragment {
}
