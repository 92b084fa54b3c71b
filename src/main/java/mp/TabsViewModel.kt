package mp

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The selected tab of a tabbed screen, kept across configuration changes.
 */
class TabsViewModel : ViewModel() {
    val selectedTab = MutableLiveData<Int>()
}
