/*
 * Turns a publication's collections into a pair of its cid and whether any collection has the id
 * latest-news; an empty collection list gives false.
 */
package app.account4

import com.evsanor.pressreader.android.core.catalog.Publication
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection

import app.collections.OwnerCollections

class LatestNewsCheck(private val newspaper: Publication) :
    (OwnerCollections) -> Pair<String?, Boolean> {
        override fun invoke(collections: OwnerCollections): Pair<String?, Boolean> {
            return Pair(
                newspaper.cid,
                collections.collections.any { collection: Collection -> collection.id == "latest-news" }
            )
        }
    }
