package app.events

import app.di4.AppContainer
import app.updates.ContentUpdatedEvent
import io.reactivex.functions.Consumer

/**
 * Reloads the library from the database when its content was updated, so every screen reading the
 * library sees the new items.
 */
object ContentUpdateHandler : Consumer<ContentUpdatedEvent> {
    override fun accept(event: ContentUpdatedEvent) {
        AppContainer.current().userRepository.refreshInBackground()
    }
}
