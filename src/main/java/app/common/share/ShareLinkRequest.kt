package app.common.share

/**
 * A request for the link to share for a page link.
 */
data class ShareLinkRequest(val link: String)
