package app.platform

/**
 * The app's SQLite helper, under the name the container and the search database's factory
 * (app.di4.RealtimeFactory) hand it on by.
 */
typealias PlatformContext = app.common.DatabaseHelper
