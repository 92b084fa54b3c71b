package app.publications

import android.app.Activity
import app.navigation.ActivityUtils
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import io.reactivex.subjects.BehaviorSubject

/**
 * Opens the publications of the app: the whole catalog, or one collection of it. The selected
 * collection is kept, and a refresh hands it to the observers again so they reload it. Screens ask
 * for this while they attach, so the screen opens once the running fragment transaction is done.
 */
class PublicationsNavigator(private val navigator: ActivityUtils) {

    val selectedCollection: BehaviorSubject<Collection> = BehaviorSubject.create()

    fun openPublications(activity: Activity) {
        activity.window.decorView.post { navigator.openCatalog(ActivityUtils.getRouterFragment(activity)) }
    }

    fun selectCollection(activity: Activity, collection: Collection) {
        selectedCollection.onNext(collection)
        activity.window.decorView.post {
            navigator.openCollectionWithProfile(ActivityUtils.getRouterFragment(activity), collection.id, collection, null)
        }
    }

    fun refresh() {
        selectedCollection.value?.let { selectedCollection.onNext(it) }
    }
}
