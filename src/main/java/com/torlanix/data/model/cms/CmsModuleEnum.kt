package com.torlanix.data.model.cms

/**
 * The CMS module kinds, named as the CMS sends them in a module's id.
 */
enum class CmsModuleEnum {
    /**
     * Constant names must equal the CMS ids exactly, case included.
     */
    Title, Text, Subtitle, SalePage, SalePageList, Footer, Carousel, CategoryList, BannerGroups,
    BannerList, Countdown, Timer, CollageRows, CollageColumns, Image, Extra
}
