/*
 * Runs one of two deferred actions as an RxJava Action, chosen by kind. target and argument are
 * untyped and are cast to the types each branch expects, so a mismatched pairing fails with
 * ClassCastException inside run().
 */
package app.norvolio

import app.actions.CollectionActions
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.oem.Main
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import app.di4.AppContainer
import io.reactivex.functions.Action
import model.Publication

class ActionRunnable(
    val target: Any,
    val argument: Any,
    val kind: Int
) : Action {

    override fun run() {
        when (kind) {
            // Kind 0 reloads the user profile of the Main activity for the given Service, with the
            // fixed arguments true and false.
            0 -> {
                val activity = target as Main
                val service = argument as Service
                activity.userProfileRepository.loadProfile(service, true, false)
            }
            else -> {
                val publication = target as Publication
                val collection = argument as Collection
                AppContainer.current.serviceManager.refresh()
                CollectionActions.update(publication, collection.items)
            }
        }
    }
}
