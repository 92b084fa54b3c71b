/*
 * Switches the backend server mode and the debug mode at runtime, then rebuilds the state that
 * depends on them. A mode change persists it, pushes it into ServerConfig and serviceMapper,
 * clears and refreshes resource URLs, resets the request cache, re-authorizes the current service,
 * syncs, and force-reloads every service. Turning debug on runs the same chain from the stored
 * mode, without the mapper update.
 */
package app.settings

import app.account4.ResponseCache as RequestCache
import app.webservice.ServiceEnvironment as ServerConfig
import app.account3.ServiceAuthManager
import com.evsanor.pressreader.android.core.ServiceManager
import app.factory2.AppSettings
import logging.Logger
import logging.DebugModeEvent
import mapping.ServiceMapper
import app.click.PrefsHelper
import mi.ResourceUrlDownloader
import services.ServiceReloader

class DebugSettingsImpl(
	private val userSettings: AppSettings,
	private val serviceMapper: ServiceMapper,
	private val resourceUrlDownloader: ResourceUrlDownloader,
	private val deviceAuthorizationManager: ServiceAuthManager,
	private val serviceManager: ServiceManager
) : DebugSettings {
	override fun getServerMode(): String = userSettings.getServerMode()

	override fun getServerModeIndex(): Int {
		// Yields -1 when the stored mode is not in the server list.
		return ServerConfig.getServiceList().indexOf(userSettings.getServerMode())
	}

	override suspend fun setServerMode(mode: String) {
		userSettings.preferences.edit().putString("debug_mode.server_mode", mode).apply()
		ServerConfig.serverMode = mode
		serviceMapper.serverMode = mode
		serviceMapper.applyServerMode(mode)
		resourceUrlDownloader.clear()
		resourceUrlDownloader.refresh()
		RequestCache.reset()
		// Runs only after the new mode is in ServerConfig and serviceMapper and the caches are
		// reset; sync and the per-service reloads follow it.
		deviceAuthorizationManager.authorize(serviceManager.getCurrentService(), false)
		deviceAuthorizationManager.sync()
		for (service in serviceManager.getServices()) {
			ServiceReloader.reload(service, true)
		}
	}

	override suspend fun resetAuthorization() {
		deviceAuthorizationManager.authorize(serviceManager.getCurrentService(), false)
		deviceAuthorizationManager.sync()
	}

	override suspend fun setDebugMode(isDebug: Boolean) {
		PrefsHelper.putBooleanPref(userSettings.preferences, "debug_mode", isDebug)
		Logger.log(DebugModeEvent())
		if (isDebug) {
			// Re-applies the stored mode, because turning debug off replaces it in ServerConfig
			// with the production value.
			ServerConfig.serverMode = userSettings.getServerMode()
			resourceUrlDownloader.clear()
			resourceUrlDownloader.refresh()
			RequestCache.reset()
			deviceAuthorizationManager.authorize(serviceManager.getCurrentService(), false)
			deviceAuthorizationManager.sync()
			for (service in serviceManager.getServices()) {
				ServiceReloader.reload(service, true)
			}
		} else {
			// Turning debug off only switches the config; caches, authorization and services are
			// left as they are.
			ServerConfig.serverMode = "Productive"
		}
	}

	/**
	 * toList returns a new list, so callers cannot change the server list through it.
	 */
	override fun getServiceList2(): List<String> = ServerConfig.getServiceList().toList()
}
