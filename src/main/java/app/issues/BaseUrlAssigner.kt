/*
 * Stores each URL it is invoked with as the issue item view model's baseUrl.
 */
package app.issues

class BaseUrlAssigner(val issueItemViewModel: IssueItemViewModel) : Function1<String, Unit> {
    override fun invoke(url: String) {
        issueItemViewModel.baseUrl = url
    }
}
