package app.events

import app.ads2.DeviceTypes
import app.di4.AppContainer
import app.updates.SettingsUpdatedEvent
import io.reactivex.functions.Consumer

/**
 * Reloads and validates the app configuration when the settings changed, and passes the device type
 * it gives on to DeviceTypes, as App does on a configuration change.
 */
object SettingsUpdateHandler : Consumer<SettingsUpdatedEvent> {
    override fun accept(event: SettingsUpdatedEvent) {
        val configuration = AppContainer.current().appConfiguration
        configuration.load()
        configuration.validate()
        DeviceTypes.update(configuration.deviceType)
    }
}
