package app.base.component.factory

/**
 * Builds the shared parts of the app from a factory configuration.
 */
interface CommonFactory
