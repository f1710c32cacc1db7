package app.cms.bff.model.attribute.product

/** Settings of a sale-page module. */
class SalePageAttributes

/** Settings of a sale-page-list module. */
class SalePageListAttributes

/** Settings of a footer module. */
class FooterAttributes

/** Settings of a product carousel module. */
class CarouselAttributes

/** Settings of a category-list module. */
class CategoryListAttributes
