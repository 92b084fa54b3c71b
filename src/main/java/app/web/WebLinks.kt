package app.web

/**
 * Links in the app's own texts. Those of the "pressreader://" scheme (terms of use, privacy, ...)
 * stand for pages the app configuration names; a [Listener] resolves and opens them.
 */
object WebLinks {

    interface Listener {
        /** A link was tapped; [url] is the link as written in the text. */
        fun onLinkClicked(url: String?)
    }
}
