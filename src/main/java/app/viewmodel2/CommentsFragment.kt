package app.viewmodel2

import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.base.BaseFragment
import app.di4.AppContainer
import articles.Article
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView
import navigation.getPageController

/**
 * The comments of an article. "comment" is the comment to open and "newspaper_mode" tells whether
 * the article was opened from a page of the newspaper.
 */
class CommentsFragment : BaseFragment() {

    /** The commented article; set by the factory, not kept in the arguments. */
    lateinit var article: Article

    /** The thread's list and comment form; set while the screen's view exists. */
    var commentsView: CommentsThreadView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = CommentsThreadView(ContextThemeWrapper(requireContext(), R.style.Theme_Pressreader_Light_DarkActionBar), null)
        view.setListener(object : CommentsThreadView.Listener {
            override fun dismiss() = finish()

            override fun onSignInRequested() = AppContainer.current().navigation().showSignIn(requireContext())

            override fun onArticleSelected(selected: Article) = getPageController().openArticleInFragment(routerFragment, selected)
        })
        view.focusedCommentId = arguments?.getString("comment")
        commentsView = view
        // Made again by the system (after a configuration change or the process's end), the screen has no article: it closes.
        if (!::article.isInitialized) parentFragmentManager.popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        else view.loadThread(AppContainer.current().serviceManager.getCurrentService(), article, article.getArticleId())
        return view
    }

    /** Back from the comment form shows the list again (once unsaved text may be dropped). */
    override fun handleBack(): Boolean {
        val view = commentsView ?: return false
        if (!view.isAddCommentShown) {
            return false
        }
        if (!view.confirmDiscardChanges(view.pendingAction)) {
            view.showThreadList()
        }
        return true
    }

    override fun onDestroyView() {
        commentsView?.disposables?.clear()
        commentsView = null
        super.onDestroyView()
    }
}
