package app.core.common.menu;

/**
 * Marks that the screen's options menu has been created.
 */
public class MenuState {
}
