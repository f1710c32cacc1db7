package app.cms.bff.model.data

/** One banner of a banner-list module. */
class BannerData

/** One group of a banner-groups module. */
class BannerGroupData

/** One column of a collage-columns module. */
class CollageColumnData
