package callbacks

import android.view.View
import com.evsanor.pressreader.android.newspaperview.PageOverlay
import io.reactivex.functions.Consumer
import java.lang.ref.WeakReference

/** Repaints the page's view on each animation tick; kind 2 takes the next pending title. */
class ViewRefreshConsumer(val overlay: PageOverlay, val target: WeakReference<View>, val kind: Int) : Consumer<Any> {
    override fun accept(tick: Any) {
        if (kind == 2) {
            overlay.pendingItems?.poll()
        }
        target.get()?.invalidate()
    }
}
