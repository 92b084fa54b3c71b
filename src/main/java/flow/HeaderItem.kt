package flow

import app.catalog.items.Article
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection

/**
 * The header row of a feed section; removing an article by id also matches the section id here.
 */
class HeaderItem(@JvmField val block: HomeFeedSection) : Article {

    override fun getType(): Int = TYPE

    override fun getToken(): String? = null

    override fun getItemId(): Long = block.hashCode().toLong()

    companion object {
        /**
         * The section header view type of the feed adapter.
         */
        const val TYPE = 1
    }
}
