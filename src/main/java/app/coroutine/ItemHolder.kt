package app.coroutine

/**
 * One row of a feed list: the model (article, section, block) the row shows.
 */
open class ItemHolder(val item: Any?)
