package actions

import com.evsanor.pressreader.android.publications.model.HubItemView

/**
 * One section of a hub list as shown: its title and the rows under it.
 */
data class HubSection(
    val title: String?,
    val rows: List<HubItemView<*>>
)
