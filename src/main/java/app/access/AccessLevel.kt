package app.access

/**
 * The reader's access level as the page tracking reports it. [code] is the number stored and sent
 * for the level: 1 free, 2 subscribed, any other number a premium tier.
 */
sealed class AccessLevel(val code: Int) {

    object Free : AccessLevel(1)

    object Subscribed : AccessLevel(2)

    data class Premium(val level: Int) : AccessLevel(level)
}
