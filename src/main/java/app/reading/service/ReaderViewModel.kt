package app.reading.service

import account.ProductCache
import analytics.CompositeAnalyticsTracker
import androidx.lifecycle.ViewModel
import app.factory2.AppSettings
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.ServiceReachability
import com.evsanor.pressreader.android.core.catalog.Catalog

/**
 * View model of the account graph, built by ReaderViewModelFactory; the catalog is the current
 * service's, null while there is none.
 */
class ReaderViewModel(
    val catalog: Catalog?,
    val userSettings: AppSettings,
    val serviceManager: ServiceManager,
    val productCache: ProductCache,
    val serviceReachability: ServiceReachability,
    val analyticsTracker: CompositeAnalyticsTracker
) : ViewModel()
