package app.settings

import app.account4.MirovikRequests
import app.hotspot.HotspotManager
import logging.Logger

class MirovikSettingsImpl(private val mirovikController: HotspotManager) : MirovikSettings {
	override fun isMirovikEnabled(): Boolean = mirovikController.isEnabled

	override fun validateMirovik() {
		mirovikController.isConnected()
	}

	/**
	 * Returns the enabled state read back from the controller, not the requested value, so the
	 * caller sees the real outcome even when the request fails.
	 */
	override suspend fun setMirovikEnabled(value: Boolean): Boolean {
		return try {
			// A null response is taken as failure and the controller is set to disabled.
			if (MirovikRequests.setEnabled(value).execute() == null) {
				mirovikController.updateState(false)
			}
			isMirovikEnabled()
		} catch (e: Exception) {
			Logger.debug(e)
			isMirovikEnabled()
		}
	}

	override fun resetMirovik() {
	}
}
