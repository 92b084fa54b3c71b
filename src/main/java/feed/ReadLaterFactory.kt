/*
 * Builds the read-later feed for the active service. The feed is a ReadLaterCollection over a
 * collection with id readlater and type 1. It is wrapped in a CachedProvider that caches its
 * articles per social profile, and a ReadLaterMarker is attached as a listener. Every call to
 * create returns a new feed. The companion holds one Creator that backs the static create.
 */
package feed

import app.ads2.ActiveServiceHolder
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import app.di4.AppContainer

class ReadLaterFactory {

    class Creator {
        fun create(): BaseFeed {
            val service: Service? = ActiveServiceHolder.getActiveService()
            val provider: Service? = ActiveServiceHolder.getActiveService()
            // The profile id is null when there is no active service or user info.
            val socialProfileId = provider?.userInfo?.socialProfileId
            val context = AppContainer.current().context
            // The marker tags the feed's articles once it is added as a listener below.
            val readLaterMarker = ReadLaterMarker(context)
            readLaterMarker.enabled = true
            val col = Collection()
            col.id = "readlater"
            col.title = "Read later"
            col.type = 1
            val collectionProvider = ReadLaterCollection(
                service,
                socialProfileId, col
            )
            // The cache key is collection_ followed by the profile id. When that id is null, the
            // Kotlin template yields collection_null.
            val readLater: BaseFeed = CachedProvider(
                collectionProvider,
                "collection_$socialProfileId"
            )
            readLater.addListener(readLaterMarker)
            return readLater
        }
    }

    companion object {
        val factory = Creator()

        /** A new read-later feed of the active service's reader. */
        @JvmStatic
        fun create(): BaseFeed = factory.create()
    }
}
