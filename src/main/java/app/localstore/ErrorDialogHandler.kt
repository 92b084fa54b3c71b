/*
 * Shows a non-null server error in a dialog from the app's dialog factory, first clearing the view
 * model's error value so the same message is not shown again.
 */
package app.localstore

import com.evsanor.camdennews.android.R
import app.di4.AppContainer

internal fun PublicationDetailsFragment.showServerError(message: String?) {
    if (message == null) return

    viewModel.apply { updateServerError.value = null }

    activity?.let {
        AppContainer.getInstance().getDialogFactory().createErrorDialog(
                it,
                getString(R.string.error_dialog_title),
                message
        ).show()
    }
}
