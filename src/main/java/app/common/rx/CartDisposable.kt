package app.common.rx

/** The cart's subscribers, whatever they take. */
typealias CartDisposable = app.core.common.rx.CartDisposable<*>
