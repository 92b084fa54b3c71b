/*
 * Turns a tap in the collections dialog into either a fragment result or a navigation, then closes
 * the dialog. Choosing posts a "collections" result carrying the dialog's COLLECTIONS_CID
 * argument, the collection and the profile id, while opening asks the navigation controller to
 * show the collection through the dialog's router.
 */
package app.collections2

import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import app.di4.AppContainer
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection

internal class CollectionDialogListener(
    private val dialog: CollectionsDialog
): CollectionsAdapter.CollectionActionListener {

    override fun onCollectionChosen(collection: Collection, profileId: String) {
        // With no router fragment, no result is posted, but the dialog is still dismissed.
        dialog.getRouterFragment()?.let {
            it.setFragmentResult(
                "collections", bundleOf(
                    "COLLECTIONS_CID" to dialog.arguments?.getString("COLLECTIONS_CID"),
                    "SELECTED_COLLECTION" to collection,
                    "SELECTED_COLLECTION_PROFILE_ID" to profileId
                )
            )
        }
        dialog.dismiss()
    }

    override fun onCollectionOpened(collection: Collection, profileId: String) {
AppContainer.current.navigationController.showCollection(dialog.dialogRouter, null, collection, profileId)
dialog.dismiss()

    }
}
