package app.publications

import android.app.Activity
import app.common.NullableHolder
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import io.reactivex.subjects.BehaviorSubject

/**
 * What the library lists: its publications, or one collection. The selection is kept, and a refresh
 * hands it to the observers again so they reload it. The library sets it while it attaches.
 */
class PublicationsNavigator {

    /** The collection the library lists; empty while it lists its publications. */
    val selectedCollection: BehaviorSubject<NullableHolder<Collection>> = BehaviorSubject.createDefault(NullableHolder.of(null))

    fun openPublications(activity: Activity) {
        selectedCollection.onNext(NullableHolder.of(null))
    }

    fun selectCollection(activity: Activity, collection: Collection) {
        selectedCollection.onNext(NullableHolder.of(collection))
    }

    fun refresh() {
        selectedCollection.value?.let { selectedCollection.onNext(it) }
    }
}
