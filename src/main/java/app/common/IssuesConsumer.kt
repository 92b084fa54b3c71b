/*
 * Rx consumer whose branch depends on kind. Kind 0 handles an issues response for OrderHelper, and
 * only while a subscription is set. It first fills in a missing service from the stored
 * publication. It then posts a ServiceEvent when the active service's logged-in user name equals
 * the subscription's user name. Any other kind shows a received bitmap as the PreviewViewModel's
 * Thumbnail state.
 */
package app.common

import android.graphics.Bitmap
import app.ads2.ActiveServiceHolder
import app.bus.EventBus
import app.events.ServiceEvent
import app.preview.PreviewState
import app.preview.PreviewViewModel
import com.evsanor.pressreader.android.core.GetIssuesResponse
import io.reactivex.functions.Consumer

internal class IssuesConsumer /* synthetic */ constructor(
    private val target: Any,
    private val kind: Int,
) : Consumer<Any?> {

    override fun accept(value: Any?) {
        when (kind) {
            0 -> {
                val self = target as OrderHelper
                val response = value as GetIssuesResponse
                if (self.subscription != null) {
                    if (self.state.service == null) {
                        // The publication is found by issue key alone. A publication with exactly
                        // one service gets that service applied, and with zero or several services
                        // null is passed, so state.service may still be null afterwards.
                        val publication = self.serviceStore.find(null, self.state.issueKey)
                        OrderHelper.applyPublication(
                            publication,
                            if (publication.services.size == 1) publication.services[0] else null,
                            ArrayList(), self.state
                        )
                    }
                    val service = ActiveServiceHolder.getActiveService()
                    val state = self.settingsProvider.getProductValue(service)
                    if (state != null) {
                        val user = state.data
                        if (user != null) {
                            val loggedInUser = user.userName
                            if (loggedInUser != null) {
                                // An empty chain of product value, data or user name skips the
                                // event. When the names match but no service could be set, nothing
                                // is posted either.
                                if (loggedInUser == self.subscription!!.userName) {
                                    self.state.service?.let { EventBus.instance.post(ServiceEvent(it)) }
                                }
                            }
                        }
                    }
                }
            }
            else -> {
                val self = target as PreviewViewModel
                val bitmap = value as Bitmap
                self.setState(PreviewState.Thumbnail(bitmap))
            }
        }
    }
}
