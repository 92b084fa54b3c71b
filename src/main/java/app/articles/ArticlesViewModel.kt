package app.articles

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Holds the latest article state of a feed screen; feeds send their loads here from any thread.
 */
class ArticlesViewModel : ViewModel() {

    private val mutableState = MutableLiveData<ArticleEvent>(ArticleEvent.NoOp)

    val state: LiveData<ArticleEvent> get() = mutableState

    fun send(event: ArticleEvent) {
        mutableState.postValue(event)
    }
}
