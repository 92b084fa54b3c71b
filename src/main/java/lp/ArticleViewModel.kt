package lp

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.factory2.AppConfiguration
import app.factory2.GeneralInfo

/**
 * View model of the article screen: the article's page being read, for the page tracking, with
 * the app's information and configuration.
 */
class ArticleViewModel(val generalInfo: GeneralInfo, val configuration: AppConfiguration) : ViewModel() {
    val currentPage = MutableLiveData<Int>()
}
