package feeditems

import app.feed.model.HomeFeedSectionHeader
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection

/**
 * A feed row that starts a home feed section, shown with the section's title.
 */
class SectionHeader(section: HomeFeedSection) : HomeFeedSectionHeader(section) {

    /** The header of a section known by its id and name. */
    constructor(id: String?, name: String?) : this(HomeFeedSection(name).apply { this.id = id })
}
