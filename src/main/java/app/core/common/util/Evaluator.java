package app.core.common.util;

/**
 * Tells whether an item matches.
 */
public interface Evaluator<T> {
    /**
     * True for an item that matches.
     */
    boolean evaluate(T item);
}
