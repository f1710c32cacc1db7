/*
 * Holds one start-up announcement as three final fields, each set once by the constructor and
 * never checked for null.
 */
package app.core.data.model.announcement;

/**
 * One announcement shown at start.
 */
public class Announcement {

    public final int id;
    public final String title;
    public final String content;

    public Announcement(int id, String title, String content) {
        this.id = id;
        this.title = title;
        this.content = content;
    }
}
