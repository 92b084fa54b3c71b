package platform

/**
 * Module of the platform bindings (network state and the app's receivers). It carries no state: the component builds each binding it stands for.
 */
class PlatformModule
