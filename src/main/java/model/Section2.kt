package model

/**
 * A section of an issue being played, shown with its title.
 */
class Section2(@JvmField val title: String?)
