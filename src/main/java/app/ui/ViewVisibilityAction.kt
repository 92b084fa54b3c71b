/*
 * Shows the view when true and sets it GONE, freeing its space, when false.
 */
package app.ui

import android.view.View

class ViewVisibilityAction(val view: View) : Function1<Boolean, Unit> {

  override operator fun invoke(visible: Boolean) {
    view.visibility = if (visible) View.VISIBLE else View.GONE
  }
}
