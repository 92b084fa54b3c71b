package openers

import app.publications.hub.SearchViewModel
import com.evsanor.pressreader.android.core.Service
import androidx.lifecycle.LifecycleOwner
import java.lang.ref.WeakReference

/**
 * Where an article opened from the search results came from: the service it was found on and the
 * screen's lifecycle owner and search view model, both held weakly so an open in progress does
 * not keep the screen alive.
 */
class SearchResultOrigin(
    val service: Service?,
    val lifecycleOwnerRef: WeakReference<LifecycleOwner?>,
    val viewModelRef: WeakReference<SearchViewModel?>
)
