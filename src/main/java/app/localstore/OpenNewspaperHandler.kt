package app.localstore

import com.evsanor.pressreader.android.mylibrary.NewspaperInfo

/**
 * Opens the issue the screen was asked to open.
 */
internal class OpenNewspaperHandler(private val fragment: PublicationDetailsFragment) : (NewspaperInfo?) -> Unit {
    override fun invoke(info: NewspaperInfo?) {
        info ?: return
        fragment.launchNewspaper(info, openNow = true, silent = false, downloadAll = false)
    }
}
