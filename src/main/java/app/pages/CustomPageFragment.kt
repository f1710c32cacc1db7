package app.pages

import app.core.page.ArgumentsFragment

/**
 * A custom page of the shop (its code in the argument "CustomPageHashCode"); the custom page's own
 * content is not in the app yet, so it shows its name and arguments.
 */
class CustomPageFragment : ArgumentsFragment()
