package app.core

import app.core.data.model.announcement.Announcement
import app.core.data.model.announcement.AnnouncementResult
import com.apollographql.apollo.api.Response
import com.torlanix.data.model.appmain.ForceLogoutVersion
import com.torlanix.data.model.shopapp.ShopStatus
import com.torlanix.graphql.api.AppAnnouncementQuery
import com.torlanix.graphql.api.AppEnableStatusQuery
import com.torlanix.graphql.api.AppForcedLogoutVersionListQuery
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function

/**
 * Turns the announcement query's answer into the announcements to show; none when it has no data.
 */
object AnnouncementMapper : Function<Response<AppAnnouncementQuery.Data>, List<Announcement>> {
    /**
     * A missing data block or list gives an empty list, and null entries are dropped.
     */
    override fun apply(response: Response<AppAnnouncementQuery.Data>): List<Announcement> =
        response.data?.appAnnouncementList.orEmpty().filterNotNull().map { Announcement(it.id, it.title, it.content) }
}

/**
 * Turns the forced-logout query's answer into the forced versions; none when it has no data.
 */
object ForceLogoutMapper : Function<Response<AppForcedLogoutVersionListQuery.Data>, List<ForceLogoutVersion>> {
    /**
     * Same rules as the announcements: no data means no forced versions, and null entries are
     * skipped, so no logout is forced.
     */
    override fun apply(response: Response<AppForcedLogoutVersionListQuery.Data>): List<ForceLogoutVersion> =
        response.data?.appForcedLogoutVersionList.orEmpty().filterNotNull().map { ForceLogoutVersion(it.version, it.message) }
}

/**
 * Turns the enable-status query's answer into the shop's status. Without an answer the shop counts as open.
 */
object AppEnableStatusMapper : Function<Response<AppEnableStatusQuery.Data>, ShopStatus> {
    /**
     * A missing answer or missing flag reads as true, so a lost response keeps the shop open
     * rather than closing the app.
     */
    override fun apply(response: Response<AppEnableStatusQuery.Data>): ShopStatus =
        ShopStatus(response.data?.appEnableStatus?.isEnable ?: true)
}

/**
 * Joins the announcements and the forced versions into one result.
 */
object AnnouncementZipper : BiFunction<List<Announcement>, List<ForceLogoutVersion>, AnnouncementResult> {
    /**
     * Keeps both lists as given, in their order.
     */
    override fun apply(announcements: List<Announcement>, versions: List<ForceLogoutVersion>): AnnouncementResult =
        AnnouncementResult(announcements, versions)
}
