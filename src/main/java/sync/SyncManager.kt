package sync

import app.di4.AppContainer
import app.factory2.AppConfiguration
import app.factory2.AppSettings
import app.factory2.GeneralInfo
import com.evsanor.pressreader.android.core.ServiceManager
import io.reactivex.Scheduler

/**
 * Keeps the reader's settings in step between the device and the account's services, and holds
 * the translation state the reading screens share.
 */
class SyncManager(
    val appSettings: AppSettings,
    val generalInfo: GeneralInfo,
    val serviceManager: ServiceManager,
    val scheduler: Scheduler,
) {

    /** Whether issues are translated automatically, and into which language. */
    val translationManager = TranslationManager()

    val appConfiguration: AppConfiguration get() = AppContainer.current().appConfiguration
}
