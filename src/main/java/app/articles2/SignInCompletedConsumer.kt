package app.articles2

import app.events.ServiceChanged
import io.reactivex.functions.Consumer

/**
 * Kind 0: once the reader has signed in (the active service changed to an authorized one), the
 * actions the popup queued for sign-in run.
 */
class SignInCompletedConsumer(private val dialog: ArticleDialog, private val kind: Int) : Consumer<ServiceChanged> {

    override fun accept(event: ServiceChanged) {
        if (event.service.isAuthorized()) {
            dialog.service = event.service
            dialog.pendingRequests.release(ServiceChanged::class.java)
        }
    }
}
