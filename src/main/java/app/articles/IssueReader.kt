package app.articles

/**
 * The issue reader as its toolbar buttons see it: a presenter that shows an item, the view model
 * that knows the item on screen, and the back step, whose direction depends on whether page
 * gestures are on.
 */
interface IssueReader {

    val presenter: Presenter?

    val gesturesAllowed: Boolean

    fun viewModel(): ReaderModel

    /** The view model of the paged view, which follows the page the pager settles on. */
    fun getViewModel(): PagerViewModel

    fun HandleBack(direction: Int)

    interface Presenter {
        fun show(item: Any?)
    }

    interface ReaderModel {
        fun currentItem(): Any?
    }
}
