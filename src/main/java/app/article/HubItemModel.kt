package app.article

import app.catalog.items.Article
import com.evsanor.pressreader.android.publications.model.HubItem

/** A home feed row that shows one block of publications. */
class HubItemModel(val item: Block) : Article {

    /**
     * The block: its title and description, the id of its source, and its newspapers (or, when it
     * has none, its other publications).
     */
    data class Block(
        val title: String?,
        val description: String?,
        val idObject: Any?,
        val newspapers: List<HubItem.Newspaper>,
        val publications: List<HubItem.Newspaper>
    )

    override fun getType(): Int = PUBLICATION_INFO

    override fun getToken(): String? = null

    override fun getItemId(): Long = item.hashCode().toLong()

    companion object {
        /** Type code of a publications block row. */
        const val PUBLICATION_INFO = 16
    }
}
