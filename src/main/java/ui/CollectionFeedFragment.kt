package ui

import app.base.BaseFragment
import app.collections.FeedAdapter
import app.di4.AppContainer
import feed.BaseFeed
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection

/**
 * A screen listing one collection's articles ([adapter] reads the collection's feed), from which
 * another collection of the same profile opens.
 */
abstract class CollectionFeedFragment : BaseFragment() {

    abstract val adapter: FeedAdapter

    open fun openCollection(service: Service, profileId: String, collection: Collection) {
        AppContainer.current().navigationController.openCollectionWithProfile(mainRouter, collection.id, collection, profileId)
    }
}

/** The feed the adapter reads. */
val FeedAdapter.dataProvider: BaseFeed
    get() = provider
