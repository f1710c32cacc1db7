package app.core.web;

import app.core.page.ArgumentsFragment;

/**
 * The parcel tracking web page, loaded from its URL argument.
 */
public class TrackingWebFragment extends ArgumentsFragment {
}
