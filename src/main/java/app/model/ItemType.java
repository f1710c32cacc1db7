package app.model;

/**
 * The type of a cart or sale page item, by the name the server gives it.
 */
public enum ItemType {
    /**
     * getName() gives the server's string, which here equals the constant.
     */
    Normal("Normal");

    private final String name;

    ItemType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
