package app.filter

/**
 * Puts the sorted library items into the view model's item list and hands that list on.
 */
class LibraryItemsMapper(val owner: LibraryViewModel) : (Any?) -> List<Any?> {

    override fun invoke(items: Any?): List<Any?> {
        (items as? List<*>)?.let { owner.itemList.addAll(it) }
        return owner.itemList
    }
}
