package app.articles

/**
 * The view model of the paged view: the page on screen, which the pager's events move.
 */
class PagerViewModel {

    @JvmField
    var position = 0

    fun onEvent(event: PositionEvent) {
        if (event is PositionEvent.OnPositionUpdate) {
            position = event.newPosition
        }
    }
}
