package app.uievents

/**
 * Posted when the user picked [pages] (page numbers) of the issue [issueId].
 */
class PagesSelectedEvent(
    @JvmField val issueId: String,
    @JvmField val pages: IntArray
)
