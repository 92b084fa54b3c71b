/*
 * A CollectionDataProvider built with both flags set to true whose isEnabled is always false. As a
 * result, ParseItemsLambda adds no EndMarker when its items run out.
 */
package feed

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection

class ReadLaterCollection(
    service: Service?,
    socialProfileId: String?,
    collection: Collection
) : CollectionDataProvider(service, socialProfileId, collection, true, true) {

    override fun isEnabled(): Boolean {
        return false
    }
}
