package app.ui.overlay

import android.widget.TextView
import app.common.Resource
import com.evsanor.pressreader.android.view.LoadingStatusView

/**
 * Shows the state of a load in a [LoadingStatusView]: the progress while loading, the error
 * message (with the retry button when the error is recoverable), the empty message when the
 * loaded list is empty, nothing once there is data.
 */
object LoadingStatusHelper {

    @JvmStatic
    @JvmOverloads
    fun bind(resource: Resource<*>, view: LoadingStatusView?, loadingText: String? = null, emptyMessage: String? = null) {
        view ?: return
        when (resource) {
            is Resource.Loading -> if (isEmpty(resource.data)) view.showProgress(loadingText) else view.hideAll()
            is Resource.Error -> if (isEmpty(resource.data)) view.showMessage(resource.message, resource.recoverable) else view.hideAll()
            is Resource.Success -> if (isEmpty(resource.data) && emptyMessage != null) view.showMessage(emptyMessage) else view.hideAll()
            is Resource.Idle -> view.hideAll()
        }
    }

    /** The same as [bind], under the names some screens call it by. */
    @JvmStatic
    @JvmOverloads
    fun bindStatus(resource: Resource<*>, view: LoadingStatusView?, loadingText: String? = null, emptyMessage: String? = null) =
        bind(resource, view, loadingText, emptyMessage)

    /**
     * The same for a screen whose status is a line of text: an error shows its message there, an
     * empty list the empty message; otherwise the line keeps what it tells.
     */
    @JvmStatic
    @JvmOverloads
    fun bindStatus(resource: Resource<*>, view: TextView?, loadingText: String? = null, emptyMessage: String? = null) {
        view ?: return
        when {
            resource is Resource.Error -> view.text = resource.message
            resource is Resource.Loading && loadingText != null -> view.text = loadingText
            resource is Resource.Success && isEmpty(resource.data) && emptyMessage != null -> view.text = emptyMessage
        }
    }

    @JvmStatic
    @JvmOverloads
    fun update(resource: Resource<*>, view: LoadingStatusView?, loadingText: String? = null, emptyMessage: String? = null) =
        bind(resource, view, loadingText, emptyMessage)

    private fun isEmpty(data: Any?): Boolean = when (data) {
        null -> true
        is Collection<*> -> data.isEmpty()
        else -> false
    }
}
