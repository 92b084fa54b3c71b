package app.dialog

import items.ClickItem

/**
 * The host of a pick list: [callback] is run with the entry tapped.
 */
class ItemHost(@JvmField val callback: (ClickItem) -> Unit)
