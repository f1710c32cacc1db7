package app.config

/**
 * The configuration a [app.factory.DefaultFactory] is built with.
 */
class FactoryConfig
