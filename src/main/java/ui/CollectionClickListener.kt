/*
 * Click handler that holds a service, profile id and collection, and passes all three to the
 * fragment's openCollection when the view is tapped.
 */
package ui

import android.view.View
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection

class CollectionClickListener(val fragment: CollectionFeedFragment,
                              val currentService: Service,
                              val currentProfileId: String,
                              val collection: Collection) : View.OnClickListener {

    override fun onClick(view: View?) {
        fragment.openCollection(currentService, currentProfileId, collection)
    }

}
