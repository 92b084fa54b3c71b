/*
 * Function object that returns the held item from an ItemHolder.
 */
package ui

import app.coroutine.ItemHolder

object ExtractFieldFunction : (ItemHolder) -> Any?{
    override fun invoke(holder: ItemHolder): Any? {
        return holder.item
    }
}
