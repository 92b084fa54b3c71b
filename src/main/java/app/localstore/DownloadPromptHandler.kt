/*
 * Shows a yes/no alert themed from the fragment's activity for a newspaper info handed by the
 * details screen. A yes calls launchNewspaper with openNow false, silent true and downloadAll
 * true, while a no has no listener and only closes the alert.
 */
package app.localstore

import android.app.AlertDialog
import android.view.ContextThemeWrapper
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo

/**
 * Asks before downloading the issue; a yes downloads all of it in the background.
 */
internal class DownloadPromptHandler(private val fragment: PublicationDetailsFragment) : (NewspaperInfo?) -> Unit {
    override fun invoke(info: NewspaperInfo?) {
        // A null info shows no alert at all.
        info ?: return
        val context = ContextThemeWrapper(fragment.activity, R.style.Theme_Pressreader_Info_Dialog_Alert)
        AlertDialog.Builder(context)
            .setMessage(R.string.publication_details_download_issue)
            .setPositiveButton(R.string.btn_yes) { _, _ ->
                fragment.launchNewspaper(info, openNow = false, silent = true, downloadAll = true)
            }
            .setNegativeButton(R.string.btn_no, null)
            .show()
    }
}
