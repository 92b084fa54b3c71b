/*
 * Wraps one of two jobs as a Callable chosen by kind. Kind 0 marks the NewspaperView's current
 * item as opened, saves it and announces a library change, then returns Unit. Any other kind sends
 * a get-titles-view request through the CatalogLoader's service and returns the request's
 * response.
 */
package app.click

import app.account4.ServerRequest
import app.bus.EventHub
import app.library.MyLibraryCatalog
import app.mylibrary2.MyLibraryItemDbAdapter
import com.evsanor.pressreader.android.NewspaperView
import com.evsanor.pressreader.android.core.catalog.CatalogLoader
import java.util.concurrent.Callable

class CallableTask(val target: Any?, val kind: Int) : Callable<Any?> {
    override fun call(): Any? {
        when (kind) {
            0 -> {
                val item = (target as NewspaperView).currentItem
                // The database update and LibraryChangedEvent happen only the first time, and
                // later calls for an already-opened item only return Unit.
                if (!item.wasOpened) {
                    item.wasOpened = true
                    MyLibraryItemDbAdapter.updateItem(item)
                    EventHub.shared.post(MyLibraryCatalog.LibraryChangedEvent())
                }
                return Unit
            }
            else -> {
                val loader = target as CatalogLoader
                val req2 = ServerRequest("get-titles-view", true)
                // The extra XML asks the server to ignore its cache. The response is read straight
                // after sendRequestDefault returns, so the send must complete within this call.
                req2.extraXml = "<ignore-cache>true</ignore-cache>"
                req2.sendRequestDefault(loader.service, null as String?)
                return req2.response
            }
        }
    }
}
