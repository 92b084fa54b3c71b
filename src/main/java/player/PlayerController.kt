package player

/**
 * The radio player as seen from its screen: the source of the page thumbnails shown while playing.
 */
class PlayerController(var thumbnailSource: ThumbnailSource? = null) {

    /** A source of page thumbnails that can be asked to load them again. */
    interface ThumbnailSource {
        fun reload()
    }
}
