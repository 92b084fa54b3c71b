package base

/**
 * Written from its one user, app.di6.Singletons: a marker type with no members of its own.
 */
interface Contract
