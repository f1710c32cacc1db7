package app.core.reward;

import app.core.page.ArgumentsFragment;

/**
 * The reward points of a location activity (argument rewardpoint.activity.id).
 */
public class RewardPointFragment extends ArgumentsFragment {
}
