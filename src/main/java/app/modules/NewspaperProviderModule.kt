package app.modules

/**
 * Dependency module of the newspaper provider. The provider itself is the app container's; the
 * module only marks where the provider binding comes from.
 */
class NewspaperProviderModule
