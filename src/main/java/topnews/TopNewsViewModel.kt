package topnews

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** State of the top news screen: the last action asked of it, which the screen carries out. */
class TopNewsViewModel : ViewModel() {

    private val actions = MutableLiveData<TopNewsAction>()

    val action: LiveData<TopNewsAction> get() = actions

    fun dispatch(action: TopNewsAction) {
        actions.value = action
    }
}
