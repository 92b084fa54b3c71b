package app.library

/**
 * An issue of a queue read from the server's XML: the text of its element (set by
 * app.account3.TextFieldListener).
 */
class IssueQueueItem {
    @JvmField
    var textContent: String? = null
}
