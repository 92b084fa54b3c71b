/*
 * Prepares a batch of library items for display. It fills in missing dimensions, may save a
 * derived value to preferences, appends the batch to itemList, and may return the batch with a
 * publication in front.
 */
package app.filter

import app.books.BookItem
import app.di4.AppContainer
import app.library.LibraryItem
import articles.Page
import java.util.ArrayList

internal class NewspaperListProcessor(private val repository: LibraryViewModel) : (List<LibraryItem>) -> List<Any> {

    override fun invoke(items: List<LibraryItem>): List<Any> {
        items.forEach {
            // If either value is zero, the size comes from Page.loadSize: width goes to pageCount
            // and height to sortIndex. A null size leaves both unchanged.
            if (it.pageCount == 0 || it.sortIndex == 0) {
                Page.loadSize(it)?.let { size ->
                    it.pageCount = size.width
                    it.sortIndex = size.height
                }
            }

            // The first sized item sets the stored size from its aspect ratio
            if (it.pageCount != 0 && it.sortIndex != 0 && (0 == repository.retryCount || 0 == repository.loadStage)) {
                // Example: pageCount 200, sortIndex 300 and retryCount 400 give proportion 1.5 and
                // loadStage 600.
                val proportion = it.sortIndex.toFloat() / it.pageCount.toFloat()
                repository.loadStage = (repository.retryCount * proportion).toInt()
                val maxHeight = 0 * 0.5
                if (repository.loadStage > maxHeight) {
                    repository.retryCount = (maxHeight / repository.loadStage * repository.retryCount).toInt()
                    repository.loadStage = maxHeight.toInt()
                }
                AppContainer.current().appState.preferences.edit().putInt("publications_last_calculated_height", repository.loadStage).apply()
            }
        }
        repository.itemList.addAll(items)

        // Duplicates by cid are dropped only to choose the branch. The returned list is still the
        // full batch, duplicates included.
        val uniqueItems = items.distinctBy { i -> i.cid }

        if (uniqueItems.size == 1) {
            // BookItem entries are skipped when picking the cid to look up. A missing publication
            // leaves the batch as it is.
            val publication = items.firstOrNull { it !is BookItem }?.cid?.let { cid ->
                AppContainer.current().subscriptionStore.getPublication(null, cid)
            }
            if (publication != null) {
                // Puts the publication first when no item is at least as recent as it
                if (items.none { it.getMetadata().date.time >= publication.issueDate.time }) {
                    val list = ArrayList<Any>()
                    list.add(publication)
                    list.addAll(items)
                    return list.toList()
                }
            }
        }
        return items
    }
}
