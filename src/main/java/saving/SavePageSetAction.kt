package saving

import app.collections4.PageSetSource
import app.comments.model.PageSet
import articles.Issue
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import com.google.gson.JsonElement
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import json.JsonUtils
import logging.Logger

/**
 * Saves pages of an issue to the reader's collections: an existing page set is filed in the
 * chosen collections; otherwise a page set is first made from the issue's pages.
 */
class SavePageSetAction(
    private val service: Service?,
    private val issue: Issue?,
    private val pageIds: Set<Int>,
    private val pageSet: PageSet?,
    val collectionsJson: JsonElement?,
    private val currentCollections: Set<String>?
) {

    /** Files the pages in the collections of these ids, through the page-set source of the collections flow. */
    fun save(collectionIds: Set<String>): Disposable {
        val chosen = LinkedHashSet<Collection>()
        collectionsJson?.takeIf { it.isJsonArray }?.asJsonArray?.forEach {
            if (JsonUtils.findString(it, null, "id", "Id") in collectionIds) chosen.add(Collection(it.asJsonObject))
        }
        for (id in collectionIds) {
            if (chosen.none { it.id == id }) chosen.add(Collection().apply { this.id = id })
        }
        return PageSetSource(service, issue, pageIds, pageSet, collectionsJson, currentCollections)
            .fetch(chosen)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ Logger.setTag("SavePageSet").log("saved to " + collectionIds.size + " collections") },
                { error -> Logger.error(error) })
    }
}
