package filters

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

/**
 * A shortcut shown in the row of top-level filters above a publications list: its kind (6 opens
 * the countries filter, 7 the languages filter), its title and the filter it applies, if any.
 */
data class TopLevelFilter(
    val type: Int,
    val title: String,
    val newspaperFilter: NewspaperFilter? = null
) {
    val filter: NewspaperFilter?
        get() = newspaperFilter
}
