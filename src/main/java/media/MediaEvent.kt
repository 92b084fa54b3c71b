package media

/**
 * An event of the media player (a change of the article or page being played); observers of the
 * player react to it, for example by reloading the page thumbnails.
 */
open class MediaEvent
