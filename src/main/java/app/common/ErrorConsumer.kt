/*
 * Rx consumer whose branch depends on kind. Kind 0 passes an OrderHelper failure to
 * handleResponse, with the error only if it is a ResponseException and null otherwise. Any other
 * kind takes a loaded ContentItem, stops the PreviewViewModel's loading, and sets a Content state
 * built from the item and the view model's current settings, source and options.
 */
package app.common

import app.content.ContentItem
import app.preview.PreviewState
import app.preview.PreviewViewModel
import com.evsanor.pressreader.android.core.net.exception.ResponseException
import io.reactivex.functions.Consumer

internal class ErrorConsumer /* synthetic */ constructor(
    private val target: Any,
    private val kind: Int,
) : Consumer<Any> {

    override fun accept(value: Any) {
        when (kind) {
            0 -> {
                val self = target as OrderHelper
                val error = value as Throwable
                self.handleResponse(
                    null,
                    if (error is ResponseException) error else null
                )
            }
            else -> {
                val self = target as PreviewViewModel
                val item = value as ContentItem
                self.stopLoading()
                self.setState(
                    PreviewState.Content(item, self.contentSettings, self.contentSource, self.contentOptions)
                )
            }
        }
    }
}
