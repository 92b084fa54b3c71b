package app.platform

import android.app.Activity
import app.accounts.AccountService
import app.analytics.AnalyticsManager
import app.analytics.AnalyticsTracker
import app.database.CatalogRepository
import app.factory2.AppConfiguration
import app.hotspot.HotspotManager
import app.library.MyLibraryCatalog
import app.offline.OfflineController
import com.evsanor.pressreader.android.core.CoreService
import com.evsanor.pressreader.android.core.analytics.customprofiles.CustomProfilesManager
import dagger.Lazy

/**
 * The services one activity works with, handed over together by the app container.
 */
class ActivityController(
    @JvmField val activity: Activity,
    @JvmField val catalog: CatalogRepository,
    @JvmField val hotspotManager: HotspotManager,
    @JvmField val configuration: AppConfiguration,
    @JvmField val library: MyLibraryCatalog,
    @JvmField val accountService: AccountService,
    @JvmField val coreService: CoreService,
    @JvmField val offlineController: OfflineController?,
    @JvmField val customProfiles: Lazy<CustomProfilesManager>?,
    @JvmField val analyticsManager: AnalyticsManager,
    @JvmField val analyticsTracker: AnalyticsTracker?
)
