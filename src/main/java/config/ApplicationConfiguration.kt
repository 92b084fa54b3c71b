package config

/**
 * The app's configuration under the name the issue screen uses.
 */
typealias ApplicationConfiguration = app.factory2.AppConfiguration
