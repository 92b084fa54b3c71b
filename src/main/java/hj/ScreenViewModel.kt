package hj

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The title of the screen shown in a screen container, kept across configuration changes.
 */
class ScreenViewModel : ViewModel() {
    val title = MutableLiveData<String>()
}
