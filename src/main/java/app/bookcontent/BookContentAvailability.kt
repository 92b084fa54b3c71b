package app.bookcontent

/**
 * What opening a book's content needs: nothing, a download of the given content, a purchase, or
 * it cannot be had at all.
 */
sealed class BookContentAvailability {

    object ContentAvailable : BookContentAvailability()

    data class ContentDownloadable(val contentId: String) : BookContentAvailability()

    object ContentPaid : BookContentAvailability()

    object ContentUnavailable : BookContentAvailability()
}
