package ui

import app.translate.CollectionPickerDialog
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection

/** Opens the collection picked in the collections dialog on the screen it was opened from. */
class CollectionDialogListener(
    val fragment: CollectionFeedFragment,
    val currentService: Service,
    val currentProfileId: String
) : CollectionPickerDialog.Listener {

    override fun onCollectionSelected(collection: Collection?) {
        collection?.let { fragment.openCollection(currentService, currentProfileId, it) }
    }
}
