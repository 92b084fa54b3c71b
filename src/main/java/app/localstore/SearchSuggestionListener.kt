/*
 * Handles the suggestion list under the search field. A picked suggestion fills the field and
 * hides the keyboard, and in the Articles section it also starts an article search. When
 * suggestions are requested, SearchRequests.removeHistory is called first and the suggestions are
 * then reloaded.
 */
package app.localstore

import app.account4.SearchRequests
import app.di4.AppContainer
import com.evsanor.pressreader.android.publications.adapter.SearchResultsAdapter
import com.evsanor.pressreader.android.publications.view.SearchSuggestionsView
import io.reactivex.android.schedulers.AndroidSchedulers

class SearchSuggestionListener(
    val owner: SearchResultsFragment
) : SearchSuggestionsView.SuggestionListener {
    override fun onSuggestionSelected(name: String, submit: Boolean) {
        owner.binding.searchView.setText(name)
        owner.binding.searchView.hideKeyboard()
        if (owner.viewModel.publicationsSelection.value == SearchResultsAdapter.Section.Articles) {
            // Posting makes the search run on a later pass of the UI thread, after setText and its
            // listeners have finished.
            owner.binding.searchView.post { owner.searchArticles() }
        }
        if (submit) {
            // Only submitted suggestions are reported to the crash reporter.
            AppContainer.current().crashReporter.onSuggestionUsed()
        }
    }

    override fun onSuggestionsRequested() {
        val viewModel = owner.viewModel
        val repository = viewModel.repository
        val updateSuggestions = viewModel::updateSuggestions
        // The suggestions are refreshed whether the request succeeds or fails
        repository.disposables.add(
            SearchRequests.removeHistory(repository.service)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ updateSuggestions() }, { updateSuggestions() })
        )
    }
}
