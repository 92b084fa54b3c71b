package app.preview

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * View model of a content preview: the state shown, whether content is loading, and the settings,
 * source and options the preview was opened with (handed on to the content state).
 */
class PreviewViewModel : ViewModel() {

    var contentSettings: Any? = null
    var contentSource: Any? = null
    var contentOptions: Any? = null

    private val stateData = MutableLiveData<PreviewState>(PreviewState.Empty)
    private val loadingData = MutableLiveData(true)

    val state: LiveData<PreviewState> get() = stateData
    val loading: LiveData<Boolean> get() = loadingData

    /** Sets the state; may be called from any thread. */
    fun setState(state: PreviewState) {
        stateData.postValue(state)
    }

    fun stopLoading() {
        loadingData.postValue(false)
    }
}
