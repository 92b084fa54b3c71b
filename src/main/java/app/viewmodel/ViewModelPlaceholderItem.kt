package app.viewmodel

import app.catalog.items.Article

/**
 * The extra row a feed adapter puts at the top of its first page: the slot of the view-model row.
 * It has the view-model row's type, no token, and an id tied to this instance.
 */
class ViewModelPlaceholderItem : Article {

    override fun getType(): Int = 1002

    override fun getToken(): String? = null

    override fun getItemId(): Long = hashCode().toLong()
}
