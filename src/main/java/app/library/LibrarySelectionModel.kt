package app.library

import io.reactivex.subjects.BehaviorSubject

/**
 * The selection of the library list in edit mode: which issues are selected, how many rows the
 * list shows at once (visibleItemsCounter, updated from the list's layout) and the removal of the
 * selected issues after the reader confirmed it.
 */
class LibrarySelectionModel {

    /** Counts the rows visible at once; observers get the latest count. */
    class VisibleItemsCounter {
        val subject: BehaviorSubject<Int> = BehaviorSubject.createDefault(0)

        val count: Int get() = subject.value ?: 0

        /** Publishes the count when it changed. */
        fun update(count: Int) {
            if (subject.value != count) subject.onNext(count)
        }
    }

    val visibleItemsCounter = VisibleItemsCounter()
    val selectedItems = LinkedHashSet<LibraryItem>()
    val selectedItemsSubject: BehaviorSubject<Set<LibraryItem>> = BehaviorSubject.createDefault(emptySet())

    fun isSelected(item: LibraryItem): Boolean = selectedItems.contains(item)

    /** Selects the item when it was not selected, else deselects it. */
    fun toggle(item: LibraryItem) {
        if (!selectedItems.remove(item)) selectedItems.add(item)
        publish()
    }

    fun select(items: Collection<LibraryItem>) {
        selectedItems.addAll(items)
        publish()
    }

    fun clearSelection() {
        selectedItems.clear()
        publish()
    }

    /** Removes every selected issue from the library (cancelling running downloads) and clears the selection. */
    fun deleteSelected() {
        val items = ArrayList(selectedItems)
        selectedItems.clear()
        for (item in items) item.removeFromLibrary()
        publish()
    }

    private fun publish() {
        selectedItemsSubject.onNext(LinkedHashSet(selectedItems))
    }
}
