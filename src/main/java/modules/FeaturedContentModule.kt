package modules

/**
 * Module of the featured content bindings of the top-level component. It carries no state: the component builds each binding it stands for.
 */
class FeaturedContentModule
