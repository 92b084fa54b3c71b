/*
 * Defers a small view task to a Runnable. Type 0 reports how many rows a list shows, and any other
 * type pushes text into a popup web dialog. The target and payload must match the chosen type,
 * because both are cast without checks.
 */
package app.dialogs

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.library.LibrarySelectionModel
import app.popup.webview.PopupWebDialog

// Runs one of two tasks, chosen by taskType, on the given target and payload
internal class ViewTaskRunnable(
    private val target: Any?,
    private val payload: Any?,
    private val taskType: Int
) : Runnable {

    override fun run() {
        when (taskType) {
            0 -> {
                val recyclerView = target as RecyclerView
                val model = payload as LibrarySelectionModel

                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val firstVisible = layoutManager.findFirstVisibleItemPosition()
                val lastVisible = layoutManager.findLastVisibleItemPosition()

                if (firstVisible != RecyclerView.NO_POSITION && lastVisible != RecyclerView.NO_POSITION) {
                    // Both ends count, so first 3 and last 7 give 5. The update is skipped while
                    // either end is NO_POSITION, as on an empty or not yet laid out list.
                    model.visibleItemsCounter.update(lastVisible - firstVisible + 1)
                }
            }
            else -> {
                val textTarget = target as PopupWebDialog
                val str = payload as String?

                if (!textTarget.dismissed) {
                    textTarget.showText(str ?: "")
                }
            }
        }
    }
}
