/*
 * Pairs the start-up announcements with the forced-logout versions so both travel as one value;
 * the constructor keeps the given list references rather than copying them.
 */
package app.core.data.model.announcement;

import com.torlanix.data.model.appmain.ForceLogoutVersion;

import java.util.List;

/**
 * The announcements and the forced-logout versions fetched together at start.
 */
public class AnnouncementResult {

    public final List<Announcement> announcements;
    public final List<ForceLogoutVersion> forceLogoutVersions;

    public AnnouncementResult(List<Announcement> announcements, List<ForceLogoutVersion> forceLogoutVersions) {
        this.announcements = announcements;
        this.forceLogoutVersions = forceLogoutVersions;
    }
}
