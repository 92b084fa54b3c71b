package saving

import app.account4.CollectionsApi
import app.account4.PageSetApi
import app.comments.model.PageSet
import articles.Issue
import com.evsanor.pressreader.android.core.Service
import com.google.gson.JsonElement
import io.reactivex.Single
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

    fun save(collectionIds: Set<String>): Disposable {
        val body = CollectionsApi.buildCollectionsBody(collectionIds)
        val pageSetId: Single<String> = if (pageSet != null) {
            Single.just(pageSet.id)
        } else {
            PageSetApi.postIssuePages(service, issue?.issueKey, pageIds)
                .map { JsonUtils.findString(it, null, "id", "Id", "pageSetId") }
        }
        return pageSetId
            .flatMap { id -> PageSetApi.postPageSetCollections(id, service, body) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ Logger.setTag("SavePageSet").log("saved to " + collectionIds.size + " collections") },
                { error -> Logger.error(error) })
    }
}
