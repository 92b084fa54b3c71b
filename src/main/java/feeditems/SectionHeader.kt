package feeditems

import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection

/**
 * A feed row that starts a section: its id and the name shown.
 */
class SectionHeader(@JvmField val id: String?, @JvmField val name: String?) {

    /** The header of a home feed section. */
    constructor(section: HomeFeedSection?) : this(section?.id, section?.title ?: section?.name)

    override fun equals(other: Any?): Boolean = other is SectionHeader && other.id == id && other.name == name

    override fun hashCode(): Int = (id?.hashCode() ?: 0) * 31 + (name?.hashCode() ?: 0)
}
