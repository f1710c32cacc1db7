package app.page

/**
 * The kinds of a shop page: the index page, a hidden page or a custom page.
 */
enum class PageType { INDEX, HIDDEN, CUSTOM }
