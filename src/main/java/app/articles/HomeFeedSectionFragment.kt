/*
 * Flow router fragment that shows one home-feed section. create stores the section and category
 * name as arguments. onViewCreated reads them back, switches to the Category source with
 * ModeParams(3) and opens a CategoryFragment for the current service. Comments added in the flow
 * are forwarded to addComment.
 */
package app.articles

import android.os.Bundle
import android.view.View
import app.flow.FlowListener
import app.articles2.ArticleSource2
import articles.Article
import common.ModeParams
import com.evsanor.pressreader.android.flow.base.FlowRouterFragment
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import app.comments.model.Comment
import ui.CategoryFragment
import androidx.core.os.bundleOf

open class HomeFeedSectionFragment : FlowRouterFragment() {

    companion object Factory {
        fun create(homeFeedSection: HomeFeedSection, categoryName: String): HomeFeedSectionFragment {
            return HomeFeedSectionFragment().apply {
                arguments = bundleOf("section" to homeFeedSection, "categoryName" to categoryName)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setFlowListener(object : FlowListener {
            override fun commentAdded(article: Article, comment: Comment) {
                addComment(article, comment)
            }
        })

        // The listener is registered before this check, so it stays in place even when there is no
        // section argument and nothing else is set up.
        val section = arguments?.getParcelable<HomeFeedSection>("section") ?: return

        switchMode(ArticleSource2.Category, ModeParams(3))

        val name = arguments?.getString("categoryName").orEmpty()

        // No category fragment opens while service is null.
        service?.let { service ->
            openFragment(CategoryFragment().apply {
                arguments = bundleOf(
                    "arg_service" to service.name,
                    "arg_section" to section,
                    "arg_category" to name
                )
            })
        }

    }

    override fun handleBack(): Boolean {
        // Always reports the back press as handled, even when routerFragment is null and nothing
        // is popped.
        routerFragment?.popStack()
        return true
    }
}
