package app.publications

import io.reactivex.functions.Consumer

/**
 * Takes the (debounced) query text: remembers it and searches the catalog titles and the user's
 * own titles with it.
 */
class QueryTextHandler(private val repository: SearchRepository) : Consumer<String> {

    override fun accept(text: String) {
        repository.queryText = text
        repository.publicationsSearchRepository.search(text)
        repository.localPublicationsSearchRepository.search(text)
    }
}
