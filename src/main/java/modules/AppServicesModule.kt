package modules

/**
 * Module of the app-wide service bindings of the top-level component. It carries no state: the component builds each binding it stands for.
 */
class AppServicesModule
