package app.di4

/**
 * The app's service locator is the process-wide [AppContainer]; screens reach it as
 * ServiceLocator.getInstance().
 */
typealias ServiceLocator = AppContainer
