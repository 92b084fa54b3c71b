/*
 * Updates a thumbnail's selection from a set of library items, matching on cid and metadata issue
 * date.
 */
package app.downloads

import app.common.Newspaper
import app.library.LibraryItem

class IssueMatchFinder(val thumbnail: MyLibraryThumbnail, val issue: Newspaper) :
    Function1<Set<LibraryItem>, Unit> {
    override fun invoke(items: Set<LibraryItem>) {
        // Loading is true only in edit mode with a match; an empty set clears the selection and
        // emits false.
        items.find{ it.cid == issue.cid && it.getMetadata().issueDate == issue.issueDate }
        .let{
            thumbnail.hasSelection = it !== null
            thumbnail.loadingSubject.onNext(thumbnail.inEditMode && it !== null)
        }
    }
}
