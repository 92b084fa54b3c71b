package app.core

/**
 * The app's service locator is the process-wide [app.di4.AppContainer]; screens reach it as
 * ServiceLocator.getInstance().
 */
typealias ServiceLocator = app.di4.AppContainer
