package app.core.announcement;

import android.app.Activity;
import android.app.AlertDialog;

import java.util.List;

import app.AppStrings;
import app.core.data.model.announcement.Announcement;

/**
 * Shows the start-up announcements one after another; when the last is closed, the callback hears false
 * (nothing is showing any more).
 */
public class AnnouncementDialog {

    /** The screen the announcements are shown over. */
    public interface Listener {
    }

    /** Told whether an announcement is still showing. */
    public interface Callback {
        void onResult(boolean showing);
    }

    private final Activity activity;
    private final Listener listener;
    private final Callback callback;

    public AnnouncementDialog(Activity activity, Listener listener, Callback callback) {
        this.activity = activity;
        this.listener = listener;
        this.callback = callback;
    }

    public void show(List<Announcement> announcements, int index) {
        // Past the last announcement, or with an empty list, this reports that nothing is showing.
        if (index >= announcements.size()) {
            callback.onResult(false);
            return;
        }
        Announcement announcement = announcements.get(index);
        // The dialog cannot be cancelled, so only OK moves on. For example, 3 announcements end
        // with show(list, 3), which fires the callback.
        new AlertDialog.Builder(activity)
                .setTitle(announcement.title)
                .setMessage(announcement.content)
                .setCancelable(false)
                .setPositiveButton(AppStrings.ok, (dialog, which) -> show(announcements, index + 1))
                .show();
    }
}
