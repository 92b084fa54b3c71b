package feed

import app.di4.AppContainer
import app.factory2.AppConfiguration
import app.ads2.ActiveServiceHolder
import app.profile.UserProfile
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection

/**
 * Singleton factory for feed sources.
 * Sets up the feed that matches the app configuration.
 */
object FeedSourceFactory {

    /**
     * Built eagerly on first access to the object; create assigns current itself.
     */
    lateinit var current: BaseFeed

    init {
        Builder().create()
    }

    class Builder {
        fun create(): BaseFeed {
            val service = ActiveServiceHolder.getActiveService()
            val config = AppContainer.current().appConfiguration
            val context = AppContainer.current().appContext
            val listener = ForceTtsLanguage(context)
            var reused = false

            // In None mode without an active service the previous feed is kept, and the first call
            // builds an empty one.
            current = if (config.oemParams.type == AppConfiguration.Mode.None) {
                // none mode
                if (service == null && ::current.isInitialized) {
                    reused = true
                    current
                } else {
                    EmptyFeed(service)
                }
            } else if (config.oemParams.collectionId.isNotEmpty()) {
                // collection mode
                with (config.oemParams) {
                    // Collection mode takes precedence over social mode when both a collection id
                    // and a profile id are configured.
                    CachedProvider(
                        CollectionDataProvider(
                            service, profileId, Collection().apply {
                                id = collectionId
                                name = collectionName
                            }
                        ), "collectionz_${config.oemParams.collectionId}"
                    )
                }
            } else if (config.oemParams.profileId.isNotEmpty()) {
                // social mode
                SocialProfileFeed(service, UserProfile(
                    config.oemParams.profileId, null
                ))
            } else {
                // The cache key includes the service id, which becomes "null" when there is no
                // active service.
                CachedProvider(TokenPagedSource(service), "homefeed_${service?.id}")
            }
            // The listener is added only to a newly built feed; a reused feed keeps the one it has.
            if (!reused) {
                current.addListener(listener)
            }
            return current
        }

    }
}
