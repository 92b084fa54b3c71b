package adapter.delegates

/**
 * A list row that can tell whether another row stands for the same thing and whether it shows the
 * same content, so list updates animate only what changed.
 */
interface DiffableItem {

    fun isSameItem(other: DiffableItem): Boolean

    fun isSameContent(other: DiffableItem): Boolean
}
