/*
 * Observes the auto-download prompt flag and, for any non-null value, clears the flag and shows a
 * themed alert dialog with two buttons, each handled by a listener built from the fragment and a
 * type code.
 */
package app.localstore

import android.app.AlertDialog
import android.content.Context
import android.view.ContextThemeWrapper
import app.onboarding.MultiDialogClickListener
import com.evsanor.camdennews.android.R

internal class AutoDownloadPromptLambda(val fragment: PublicationDetailsFragment) : (Boolean?) -> Unit {
    override fun invoke(show: Boolean?) {
        show?.let {
            // Clearing the value first means later deliveries to this observer see null and skip
            // the dialog, so each request shows one prompt.
            fragment.viewModel.autoDownloadPrompt.setValue(null)

            val wrapperContext: Context =
                ContextThemeWrapper(fragment.activity, R.style.Theme_Pressreader_Info_Dialog_Alert)
            AlertDialog.Builder(wrapperContext)
                .setTitle(R.string.auto_download)
                .setMessage(R.string.new_issues_will_be_automatically_downloaded)
                .setPositiveButton(R.string.include_supplements, DialogClickListener(fragment, 0))
                .setNegativeButton(R.string.maybe_later, MultiDialogClickListener(fragment, 2))
                .show()
        }
    }
}
