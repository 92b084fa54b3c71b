package adapter

import actions.HubSection
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.pressreader.android.publications.model.HubItemView

/**
 * Base of the adapters of a publications hub's sections. It keeps the list width its rows were
 * last laid out for, so rows that depend on the width can be re-bound when it changes.
 */
abstract class AbstractPublicationsHubFragmentAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** The width of the list the rows were last bound for; 0 before the first layout. */
    var lastWidth: Int = 0

    /** The entry shown at [position]. */
    abstract fun getItemAt(position: Int): HubItemView<*>

    /** Shows these sections in place of the ones shown. */
    abstract fun submitSections(sections: List<HubSection>)
}
