package app.factory

import app.base.component.factory.CommonFactory
import app.config.FactoryConfig

/**
 * The app's default [CommonFactory], built on its [config].
 */
class DefaultFactory(val config: FactoryConfig) : CommonFactory
