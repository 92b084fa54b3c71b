package app.services

import app.di4.AppContainer
import com.evsanor.pressreader.android.core.Service

object ServiceLocator {

    /** The service the app works with now. */
    @JvmStatic
    fun currentService(): Service? = AppContainer.current().serviceManager.getCurrentService()
}
