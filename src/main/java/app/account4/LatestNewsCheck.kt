package app.account4

import com.evsanor.pressreader.android.core.catalog.Publication
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection

import rn.CollectionList

class LatestNewsCheck(private val newspaper: Publication) :
    (CollectionList) -> Pair<String?, Boolean> {
        /**
         * Pairs the publication cid with whether its collections include "latest-news".
         */
        override fun invoke(collections: CollectionList): Pair<String?, Boolean> {
            return Pair(
                newspaper.cid,
                collections.any { collection: Collection -> collection.id == "latest-news" }
            )
        }
    }
