package app.common

/** The app's resources for the view models (see ContextResources). */
typealias ResourcesManager = ContextResources
