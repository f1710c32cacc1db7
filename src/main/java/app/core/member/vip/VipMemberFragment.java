package app.core.member.vip;

import app.core.page.ArgumentsFragment;

/**
 * The VIP member page.
 */
public class VipMemberFragment extends ArgumentsFragment {
}
