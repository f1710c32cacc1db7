package app.core.member.vip.loyalty;

import app.core.page.ArgumentsFragment;

/**
 * The member's loyalty points.
 */
public class LoyaltyPointFragment extends ArgumentsFragment {
}
