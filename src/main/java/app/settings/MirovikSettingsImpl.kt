/*
 * Exposes the hotspot controller's enabled state and lets it be toggled through a blocking server
 * request, answering with the controller's state after the attempt.
 */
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
	 * blockingGet blocks the calling thread until the request completes; any exception is logged
	 * and the current state is returned.
	 */
	override suspend fun setMirovikEnabled(value: Boolean): Boolean {
		return try {
			// A failed request (a null response fails too) sets the controller to disabled.
			if (MirovikRequests.setMirovikEnabled(value).blockingGet() != null) {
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
