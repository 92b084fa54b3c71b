package app.issues

import io.reactivex.functions.Consumer

/**
 * Takes the thumbnail base URL fetched for the order screen and stores it on the issue view model
 * (as BaseUrlAssigner does), so the issue thumbnails are built from it.
 */
class ThumbnailBaseUrlConsumer(private val issueItemViewModel: IssueItemViewModel) : Consumer<String> {
    override fun accept(url: String) {
        BaseUrlAssigner(issueItemViewModel).invoke(url)
    }
}
