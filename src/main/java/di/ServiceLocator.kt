package di

/**
 * The app's service locator is the process-wide [app.di4.AppContainer]; screens reach it as
 * ServiceLocator.current().
 */
typealias ServiceLocator = app.di4.AppContainer
