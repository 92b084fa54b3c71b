package sections

/** The row that lists all saved pages of a group, right below its header. */
open class AllPagesSection : BaseArticleSection
