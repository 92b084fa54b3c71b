/*
 * Returns the pressReaderService of the current AppContainer, looked up again on every call.
 */
package app.publications

import app.di4.AppContainer
import com.evsanor.pressreader.android.core.MessageDialogFactory as PressReaderService
import kotlin.jvm.functions.Function0

object CatalogProvider : Function0<PressReaderService> {

    override fun invoke(): PressReaderService {
        return AppContainer.current().pressReaderService
    }
}
