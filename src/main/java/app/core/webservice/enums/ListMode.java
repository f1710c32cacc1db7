package app.core.webservice.enums;

/**
 * How a sale page list lays out its items, by a one-character code.
 */
public enum ListMode {
    DEFAULT("0"), LIST("1"), GRID("2"), BIG_PICTURE("3");

    private final String code;

    ListMode(String code) {
        this.code = code;
    }

    /** The mode with the code, else {@link #DEFAULT}. */
    public static ListMode getListMode(String code) {
        for (ListMode mode : values()) {
            // Codes compare exactly. A null or unknown code gives DEFAULT, never null.
            if (mode.code.equals(code)) {
                return mode;
            }
        }
        return DEFAULT;
    }
}
