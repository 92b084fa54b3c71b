package app.account4

import app.bus.EventBus
import app.comments.model.PageSet
import app.events.PageSetChangedEvent
import app.library.LibraryItem
import com.evsanor.pressreader.android.core.Service
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Action
import io.reactivex.functions.Function
import json.JsonUtils
import rn.PageSetInfo

/** Files the page set just made (the answer names it) in the collections of [body]. */
class CollectionsPostFunction(private val service: Service?, private val body: JsonObject) :
    Function<JsonElement, SingleSource<JsonElement>> {

    override fun apply(made: JsonElement): SingleSource<JsonElement> {
        val id = JsonUtils.findString(made, null, "id", "Id", "pageSetId")
            ?: return Single.error(IllegalStateException("The new page set has no id"))
        return PageSetApi.postPageSetCollections(id, service, body)
    }
}

/** After a page set of the issue was made: the page sets have changed. */
class PageSetCreatedAction(private val item: LibraryItem?, private val kind: Int) : Action {
    override fun run() {
        EventBus.instance.post(PageSetChangedEvent())
    }
}

/** After a page set was taken out of all its collections: the issue keeps it no more. */
class PageSetUncollectedAction(private val item: LibraryItem?, private val kind: Int) : Action {
    override fun run() {
        item?.pageSetInfo?.pageSets?.removeAll { it.ids.isEmpty() }
        EventBus.instance.post(PageSetChangedEvent())
    }
}

/** After a page set's pages were replaced: it now holds [pages]. */
class CollectionUpdateRunnable(private val item: LibraryItem?, private val pageSet: PageSetInfo, private val pages: Set<Int>) : Action {
    override fun run() {
        (pageSet as? PageSet)?.pages = ArrayList<Any>(pages.sorted())
        EventBus.instance.post(PageSetChangedEvent())
    }
}
