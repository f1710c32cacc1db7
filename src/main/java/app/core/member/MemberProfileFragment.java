package app.core.member;

import app.core.page.ArgumentsFragment;

/**
 * The member's profile page.
 */
public class MemberProfileFragment extends ArgumentsFragment {
}
