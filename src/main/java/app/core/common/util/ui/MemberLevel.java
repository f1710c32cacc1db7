package app.core.common.util.ui;

/**
 * Member levels a screen can be shown for.
 */
public enum MemberLevel {
    /**
     * The only level, so a switch over this enum covers just it.
     */
    LevelZero
}
