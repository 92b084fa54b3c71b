package app.oemhome

import android.os.Bundle
import androidx.fragment.app.FragmentResultListener
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection

/** Shows the collection picked in the collections picker ("SELECTED_COLLECTION" of its profile) on the home. */
class CollectionsResultListener(private val home: OemMultipleRssHomeFragment) : FragmentResultListener {

    override fun onFragmentResult(requestKey: String, result: Bundle) {
        result.getParcelable<Collection>("SELECTED_COLLECTION")?.let {
            home.show(it, result.getString("SELECTED_COLLECTION_PROFILE_ID"))
        }
    }
}
