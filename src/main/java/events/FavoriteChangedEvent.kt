package events

import com.evsanor.pressreader.android.core.catalog.Publication

/**
 * Posted on the event bus when a publication is added to or removed from the favourites.
 */
class FavoriteChangedEvent(val newspaper: Publication)
