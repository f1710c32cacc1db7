package app.cms.bff.model.attribute.banner

/** Settings of a banner-groups module. */
class BannerGroupsAttributes

/** Settings of a banner-list module. */
class BannerListAttributes
