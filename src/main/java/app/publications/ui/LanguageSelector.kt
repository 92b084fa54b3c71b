package app.publications.ui

import app.catalog.Language

/**
 * Offers the language editions of a title; [index] is the entry picked, which the listener is
 * told together with the edition.
 */
class LanguageSelector {

    var listener: Listener? = null

    var index = 0

    interface Listener {
        fun onLanguageSelected(paper: Language, index: Int)
    }
}
