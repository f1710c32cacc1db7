package app.core.inbox;

/**
 * The kinds of inbox messages.
 */
public enum InboxMessageType {
    NormalMessage
}
