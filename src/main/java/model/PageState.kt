package model

/**
 * A state a player publishes for its screen, such as the playlist being ready.
 */
interface PageState
