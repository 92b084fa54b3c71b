package modules

/**
 * Module of the navigation bindings (the app's navigator and its screens). It carries no state: the component builds each binding it stands for.
 */
class NavigationModule
