package app.core;

/**
 * What the hosting activity offers its fragments: the retail-store bubble hint.
 */
public interface ActivityCallbacks {

    /** Shows the retail-store bubble hint with the given text. */
    void showRetailStoreBubble(String code);

    /** Hides the retail-store bubble hint. */
    void hideRetailStoreBubble();
}
