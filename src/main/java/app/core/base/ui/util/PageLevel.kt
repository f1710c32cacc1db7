package app.core.base.ui.util

/**
 * How deep a page sits in the navigation; level zero pages are top-level.
 */
enum class PageLevel { LevelZero, LevelOne }
