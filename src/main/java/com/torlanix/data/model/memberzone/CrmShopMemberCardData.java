package com.torlanix.data.model.memberzone;

import java.util.List;

/**
 * The shop's member cards, one per tier level.
 */
public class CrmShopMemberCardData {

    public List<MemberCard> MemberCardList;

    /**
     * One member card of the shop and its tier level.
     */
    public static class MemberCard {
        /**
         * A primitive int is 0 when unset, so a missing level reads as level 0.
         */
        public int Level;
    }
}
