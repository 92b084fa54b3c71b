/*
 * Download callback for the publication details screen. A result stops loading, updates the
 * pending state and requests more. Finishing stops loading and, with books enabled, raises either
 * a trial prompt or a subscribe prompt.
 */
package app.publications.hub

import app.common.OrderHelper
import app.download.DownloadManager

class PageLoadCallback(
    private val viewModel: PublicationsDetailsViewModel,
    private val booksEnabled: Boolean,
    private val isTrial: Boolean,
    private val stateHolder: OrderHelper.OrderState,
) : DownloadManager.DownloadCallback {
    override fun onResult(result: String?) {
        viewModel.loading.value = false
        // The order stays pending only when books are disabled.
        stateHolder.isPending = booksEnabled.not()
        viewModel.loadMore()
        // A null result is stored as an empty string.
        viewModel.result.value = result.orEmpty()
    }

    override fun onFinished() {
        viewModel.loading.value = false
        if (booksEnabled) {
            when {
                isTrial -> viewModel.trialPrompt.value = true
                else -> viewModel.subscribePrompt.value = true
            }
        }
    }
}
