package overlay

import com.evsanor.pressreader.android.view.PagesView

/**
 * Posted after the page direction changes: brings the first page back into view once the list is
 * laid out again, if a scroll is still pending.
 */
class PagesScrollRunnable(private val view: PagesView) : Runnable {
    override fun run() {
        if (view.scrollPending) {
            view.scrollPending = false
            view.scrollToPosition(0)
        }
    }
}
