package app.shop.web

/** Makes a URL from the server ready to load: no surrounding blanks, spaces escaped. */
object UrlHelper {
    /**
     * For example, " a b.html " becomes "a%20b.html". Only spaces are escaped.
     */
    @JvmStatic
    fun format(url: String) = url.trim().replace(" ", "%20")
}
