package app.collections.fragment

import android.widget.TextView
import app.common.Resource
import app.titles.PublicationTitleBinder
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.core.catalog.Publication

// Sets the toolbar title from the loaded publication
internal class ToolbarTitleUpdater(
    private val fragment: CollectionsBaseFragment
) : (Resource<*>?) -> Unit {

    override fun invoke(resource: Resource<*>?) {
        val res = resource ?: return
        // Resources without data, such as loading or error states, leave the title unchanged.
        val publication = res.dataOrNull() as Publication? ?: return

        // Without a collection title, set the toolbar title from the publication
        if (fragment.viewModel.collection?.title.isNullOrEmpty()) {
            val toolbarTitle = fragment.toolbar?.findViewById<TextView>(R.id.toolbar_title)
            toolbarTitle?.let {
                PublicationTitleBinder.bind(fragment.subscription, publication, it)
            }
        }
    }
}
