package base

/**
 * Module of the base class services (JSON, accounts, sessions, media) of the view model component. It carries no state: the component builds each binding it stands for.
 */
class BaseModule
