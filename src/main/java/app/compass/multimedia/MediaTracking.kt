package app.compass.multimedia

/**
 * The media (audio, video) played on the page being read. A new page starts with an empty store.
 */
object MediaTracking {

    val store = MediaStore()

    class MediaStore {
        /** Playback position in milliseconds of each media item, by the item's id. */
        val items: MutableMap<String, Long> = java.util.concurrent.ConcurrentHashMap()
    }
}
