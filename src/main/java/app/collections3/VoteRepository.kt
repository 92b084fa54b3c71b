package app.collections3

import javax.inject.Inject

/**
 * Votes of the articles being read; vote views get it injected.
 */
class VoteRepository @Inject constructor()
