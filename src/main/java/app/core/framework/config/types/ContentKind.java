package app.core.framework.config.types;

/**
 * The kinds of info-module content, each with its own title.
 */
public enum ContentKind {
    Article, Video, Album
}
