package app.items

/**
 * The second group of titles (cids) of the issue source: the titles the catalog offers free
 * samples of, as the app configuration lists them.
 */
data class SecondaryItems(val items: List<String> = emptyList())
