package com.torlanix.data.model.memberzone;

import com.torlanix.data.model.gson.TorlanixDate;

/**
 * A member's CRM tier: its member card level and the date the tier ends.
 */
public class CrmMemberTier {

    /**
     * Compare with CrmShopMemberCardData.MemberCard.Level to find the member's card.
     */
    public int MemberCardLevel;
    public TorlanixDate EndDateTime;
}
