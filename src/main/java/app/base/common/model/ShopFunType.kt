package app.base.common.model

/**
 * Functions a shop can run. LocationMember: the shop's members sign in with the shop's own
 * (third-party) member accounts.
 */
enum class ShopFunType {
    /**
     * This is the only function. AppConfig.isShopFunctionActive returns false for any other
     * constant added here.
     */
    LocationMember
}
