/*
 * Shows a dialog from the container's presslyService with the error title and received message,
 * skipped while the fragment has no activity.
 */
package app.ui

import app.di4.AppContainer
import com.evsanor.camdennews.android.R

class ShowErrorDialogAction(private val owner: OemOrderFragment) : Function1<String, Unit> {

  override operator fun invoke(message: String) {
    owner.activity?.let {
      AppContainer.current().presslyService.create(it, owner.getString(R.string.error_dialog_title), message).show()
    }
  }
}
