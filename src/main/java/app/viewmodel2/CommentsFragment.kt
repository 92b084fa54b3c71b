package app.viewmodel2

import app.base.BaseFragment
import articles.Article

/**
 * The comments of an article. "comment" is the comment to open and "newspaper_mode" tells whether
 * the article was opened from a page of the newspaper.
 */
class CommentsFragment : BaseFragment() {

    /** The commented article; set by the factory, not kept in the arguments. */
    lateinit var article: Article
}
