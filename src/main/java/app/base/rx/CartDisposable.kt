package app.base.rx

/** The promotion page's subscribers, whatever items they take. */
typealias CartDisposable = app.core.common.rx.CartDisposable<Any>
