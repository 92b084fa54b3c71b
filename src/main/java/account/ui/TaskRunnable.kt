package account.ui

import app.feed.adapter.NewspaperViewHolder
import io.reactivex.functions.Action

/** Completion action; [kind] names the owner it was made for. */
class TaskRunnable(private val target: Any, private val kind: Int) : Action {
    override fun run() {
        when (kind) {
            // the favourite change is stored: the control goes back to idle
            1 -> (target as NewspaperViewHolder).updateFavorite()
            else -> throw IllegalArgumentException("kind $kind")
        }
    }
}
