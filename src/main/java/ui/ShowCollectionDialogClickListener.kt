/*
 * Click handler that opens a CollectionPickerDialog for the fragment's current collection. The
 * dialog gets a CollectionDialogListener built from the same fragment, service and profile, which
 * routes the user's pick back to that fragment.
 */
package ui

import android.content.Context
import android.view.View
import androidx.appcompat.view.ContextThemeWrapper
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.core.Service
import feed.CollectionDataProvider
import app.translate.CollectionPickerDialog

class ShowCollectionDialogClickListener(val fragment: CollectionFeedFragment,
                                        val currentService: Service,
                                        val currentProfileId: String) : View.OnClickListener {

    override fun onClick(view: View?) {
        // This is null if the fragment is detached, and it is passed on unchecked.
        val context: Context? = fragment.context
        val dialog = CollectionPickerDialog(ContextThemeWrapper(context, R.style.Theme_Pressreader), currentService,
                currentProfileId, (fragment.adapter.dataProvider as CollectionDataProvider).collection)
        // The listener is set before show(), so a pick made right away is still delivered.
        dialog.listener = CollectionDialogListener(fragment, currentService, currentProfileId)
        dialog.show()
    }

}
