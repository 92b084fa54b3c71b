package model

/**
 * The user's account as the reading-session tracker knows it, once the user signed in.
 */
class UserAccount
