/*
 * Shows the fragment's progress dialog, passing null, when true, and hides it when false.
 */
package app.ui

class ProgressDialogAction(private val owner: OemOrderFragment) : Function1<Boolean, Unit> {

  override operator fun invoke(show: Boolean) {
    if (show) {
      owner.showProgressDialog(null)
    } else {
      owner.hideProgressDialog()
    }
  }
}
