/*
 * Ends a loading display when run: kind 0 posts false to a fragment's loading state, and any other
 * kind dismisses a progress dialog.
 */
package app.publications.hub

import app.fragment.ext.ProgressDialog2
import io.reactivex.functions.Action

public class TaskRunnable(private val kind: Int, private val target: Any) : Action {
  override fun run() {
    when (kind) {
      0 -> (target as FlowHostFragment).loadingState.postValue(false)
      else -> (target as ProgressDialog2).dismiss()
    }
  }
}
