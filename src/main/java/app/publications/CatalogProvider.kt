package app.publications

import app.di4.AppContainer
import kotlin.jvm.functions.Function0

/**
 * Resolves the service from the app container on each call instead of caching it.
 */
object CatalogProvider : Function0<PressReaderService> {

    override fun invoke(): PressReaderService {
        return AppContainer.current().pressReaderService
    }
}
