package app

/**
 * Module of the bindings the app's components share. It carries no state: the component builds each binding it stands for.
 */
class SharedModule
