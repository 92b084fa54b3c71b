package pages

/**
 * The page list of an issue that is not in the library, read from its issue info
 * (presenters.IssueConsumer) for a PagesView to list.
 */
object PagesLoader {

    /** The pages by their thumbnail urls; [reversed] for a right-to-left newspaper. */
    class PagesState(@JvmField val pages: List<String>, @JvmField val reversed: Boolean)
}
