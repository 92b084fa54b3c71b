/*
 * Stores the event's item as the thumbnail's newspaper, then pushes the event type to
 * stateSubject.
 */
package app.downloads

import app.events.ItemStatusChanged

class ItemStatusHandler(val thumbnail: MyLibraryThumbnail) : Function1<ItemStatusChanged, Unit> {
    override fun invoke( e: ItemStatusChanged) { thumbnail.apply{
        newspaper = e.item
        stateSubject.onNext(e.type)
    }}
}
