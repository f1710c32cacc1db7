package app.core.web;

import app.core.page.ArgumentsFragment;

/**
 * The member's privacy settings page.
 */
public class PrivacyFragment extends ArgumentsFragment {
}
