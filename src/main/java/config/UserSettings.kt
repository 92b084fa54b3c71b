package config

/**
 * The reader's stored settings under the name the issue screen uses.
 */
typealias UserSettings = app.factory2.AppSettings
