package sections

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.base.BaseFragment
import app.catalog.CatalogCache
import app.di4.AppContainer
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection

/**
 * Picks a section; "open_section" is the request code of the pick, "debug_enabled" shows the debug sections.
 * The sections are the categories of the current service's catalogue; a pick opens the section's feed in place of
 * the picker.
 */
class SectionPickerFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.section_picker, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<LinearLayout>(R.id.section_list)
        val service = AppContainer.current().serviceManager.getCurrentService() ?: return
        CatalogCache.getCatalog(service).items.flatMap { it.categories }.distinctBy { it.name }.sortedBy { it.order }.forEach { category ->
            val section = HomeFeedSection(category.name).apply {
                id = category.id
                title = category.displayName
                type = 6
            }
            list.addView(TextView(view.context).apply {
                text = category.displayName
                textSize = 18f
                setPadding(0, 24, 0, 24)
                setOnClickListener { pick(section) }
            })
        }
    }

    private fun pick(section: HomeFeedSection) {
        val router = routerFragment
        finish()
        AppContainer.current().activityUtils().openSection(router, section)
    }
}
