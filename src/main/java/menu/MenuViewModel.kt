package menu

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The selection of the app's menu, kept across configuration changes.
 */
class MenuViewModel : ViewModel() {
    val selectedItem = MutableLiveData<Int>()
}
