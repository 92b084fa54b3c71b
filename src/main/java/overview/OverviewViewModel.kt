package overview

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The section the overview screen shows, kept across configuration changes.
 */
class OverviewViewModel : ViewModel() {
    val selectedSection = MutableLiveData<String>()
}
