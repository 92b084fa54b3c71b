package adapter.delegates

/**
 * A list row that can tell whether another row stands for the same thing and whether it shows the
 * same content, so list updates animate only what changed.
 */
interface CollectionDialogListener {

    fun isSameItem(other: CollectionDialogListener): Boolean

    fun isSameContent(other: CollectionDialogListener): Boolean
}
