/*
 * Ignores null, clears the view model's flag so the request is handled once, then opens the
 * newspaper by its id if allowed; true and false act the same.
 */
package app.localstore

import com.evsanor.pressreader.android.mylibrary.NewspaperInfo

internal fun PublicationDetailsFragment.showNewspaperInfo(show: Boolean?) {
    if (show == null) return

    viewModel.apply { returnToNewspaperInfo.value = null }

    if (viewModel.canOpenNewspaper()) {
        launchNewspaper(
                NewspaperInfo().apply {
                    cid = viewModel.newspaperId
                },
                false,
                true,
                true
        )
    }
}
