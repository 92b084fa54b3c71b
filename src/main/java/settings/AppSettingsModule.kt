package settings

/**
 * Module of the settings bindings of the navigation component. It carries no state: the component
 * builds each binding it stands for.
 */
class AppSettingsModule
