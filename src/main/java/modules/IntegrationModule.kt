package modules

/**
 * Module of the bindings of the outside services the app integrates with. It carries no state: the component builds each binding it stands for.
 */
class IntegrationModule
