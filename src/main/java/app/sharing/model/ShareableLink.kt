package app.sharing.model

import app.common.config.AppConfig

/**
 * The web link of a shop category, to share.
 */
class ShareableLink(private val name: String?, private val id: Int) {
    /**
     * The link holds the category id; for example, id 12 ends it in /category/12.
     */
    fun createLink(): String = "https://" + AppConfig.instance.webHost + "/v2/salepage/category/" + id
}
