/*
 * Adapts the app's settings store and configuration to a settings screen. Many toggles update both
 * the in-memory field on AppSettings and its preference key, while some only write the preference.
 * Choice lists such as postpone, theme and start activity are exposed as labels and indexes into
 * fixed lists. Feature flags are read straight from AppConfiguration, a debug override lives only
 * in memory, and some changes post SettingsEvent or SyncEvent on the event bus so listeners can
 * refresh.
 */
package app.settings

import app.factory2.AppConfiguration
import app.factory2.AppSettings
import app.factory2.GeneralInfo
import app.bus.EventBus
import app.events.SyncEvent
import events.SettingsEvent
import java.io.File
import app.library.MyLibraryCatalog
import logging.Logger
import app.click.PrefsHelper
import translation.TranslationRepository

class SettingsImpl(
	private val userSettings: AppSettings,
	private val appConfiguration: AppConfiguration,
	private val myLibraryCatalog: MyLibraryCatalog,
	private val translationRepository: TranslationRepository,
	private val generalInfo: GeneralInfo
) : Settings {
	/**
	 * Built once at construction; with the newsfeed on, ordinal 1 is Newsfeed, otherwise ordinal 1
	 * is LocalStore, so the meaning of an ordinal depends on this flag.
	 */
	private val startActivityOptions: List<String> = if (appConfiguration.features.newsfeedEnabled) {
		listOf("MyLibrary", "Newsfeed", "LocalStore", "MyPublications")
	} else {
		listOf("MyLibrary", "LocalStore", "MyPublications")
	}
	/**
	 * Held only in this instance and never saved, so a new instance starts with it off.
	 */
	private var debugOverride = false

	override fun isAccordionAutoShow(): Boolean {
		return userSettings.showAccordionAuto
	}

	override fun setAccordionAutoShow(value: Boolean) {
		userSettings.showAccordionAuto = value
		// The field and the preference are both written, so the getter sees the change at once and
		// the preference keeps it.
		PrefsHelper.putBooleanPref(userSettings.preferences, "show_accordion_auto", value)
	}

	override fun isHighlightFullScreen(): Boolean {
		return userSettings.showHighlightFullScreen
	}

	override fun setHighlightFullScreen(value: Boolean) {
		userSettings.showHighlightFullScreen = value
		PrefsHelper.putBooleanPref(userSettings.preferences, "show_highlight_full_screen", value)
	}

	override fun getPostponeLabel(): String {
		// An index outside the values gives the text "null" rather than an exception.
		return userSettings.getPostponeValues().getOrNull(userSettings.getPostponeIndex()).toString()
	}

	override fun getPostponeOptions(): List<String> {
		val values = userSettings.getPostponeValues()
		// Takes exactly the first six values; fewer than six throws an index error.
		return List(6) { values[it].toString() }
	}

	override fun setPostponeSleep(value: Int) {
		// value is an index into postponeDurations, and the chosen duration is then saved as a
		// Long.
		userSettings.postponeSleep = AppSettings.postponeDurations[value]
		userSettings.preferences.edit().putLong("postpone_sleep", userSettings.postponeSleep).apply()
	}

	override fun setUseLocalTts(value: Boolean) {
		PrefsHelper.putBooleanPref(userSettings.preferences, "use_local_tts", value)
	}

	override fun isSingleTapZoom(): Boolean {
		return userSettings.singleTapZoom
	}

	override fun setSingleTapZoom(value: Boolean) {
		userSettings.singleTapZoom = value
		PrefsHelper.putBooleanPref(userSettings.preferences, "single_tap_zoom", value)
	}

	override fun isDataAccessWifi(): Boolean {
		return userSettings.isDataAccessWifi()
	}

	override fun setDataAccessWifi(value: Boolean) {
		PrefsHelper.putBooleanPref(userSettings.preferences, "data_access_wifi", value)
	}

	override fun setSmartZoom(value: Boolean) {
		PrefsHelper.putBooleanPref(userSettings.preferences, "smart_zoom", value)
	}

	override fun setNewArticleView(value: Boolean) {
		PrefsHelper.putBooleanPref(userSettings.preferences, "new_article_view", value)
	}

	override fun isAutoSyncEnabled(): Boolean {
		return userSettings.isAutoSyncEnabled()
	}

	override fun setAutoSyncEnabled(value: Boolean) {
		userSettings.setAutoSyncEnabled(value, true)
		// Posted after the setting is stored, so sync listeners act on the new value.
		EventBus.instance.post(SyncEvent())
	}

	/**
	 * Gives -1 when the stored activity is not among the options, e.g. Newsfeed saved while the
	 * newsfeed is off.
	 */
	override fun getStartActivityOrdinal(): Int = startActivityOptions.indexOf(userSettings.getStartActivity())

	override fun setUserStartActivity(ordinal: Int) {
		// An out-of-range ordinal falls back to MyLibrary; e.g. ordinal 3 with the newsfeed off
		// gives MyLibrary.
		val activity = startActivityOptions.getOrNull(ordinal) ?: "MyLibrary"
		userSettings.preferences.edit().apply {
			putString("user_start_activity", activity)
			// Both keys go through one editor and are applied together, and the ask count is reset
			// to 0.
			putInt("user_start_activity_ask", 0)
		}.apply()
	}

	override fun getThemeOptions(): List<String> {
		val values = userSettings.getThemeValues()
		// Requires at least three theme values.
		return List(3) { values[it].toString() }
	}

	override fun getThemeLabel(): String {
		return userSettings.getThemeValues().getOrNull(userSettings.theme).toString()
	}

	override fun getThemeIndex(): Int {
		return userSettings.theme
	}

	override fun setTheme(value: Int) {
		if (userSettings.theme != value) {
			userSettings.theme = value
			userSettings.preferences.edit().putInt("theme", value).apply()
		}
	}

	override fun toggleScreenLock() {
		userSettings.preferences.edit()
			.putBoolean("screen_lock", !userSettings.preferences.getBoolean("screen_lock", true))
			.apply()
	}

	override fun getFontSize(): Int {
		return userSettings.getPostponeIndex()
	}

	override fun isCompactMode(): Boolean {
		return userSettings.isCompactMode()
	}

	override fun getDownloadLimit(): Int {
		return userSettings.getDownloadLimit()
	}

	override fun isAutoDownload(): Boolean {
		return userSettings.isAutoDownload()
	}

	override fun isReadAloudEnabled(): Boolean {
		return userSettings.isReadAloudEnabled()
	}

	override fun getStartActivityIndex(): Int {
		val selectedActivity = userSettings.getStartActivity()
		return startActivityOptions.indexOf(selectedActivity)
	}

	override fun getAppIdentifier(): String {
		return appConfiguration.appIdentifier
	}

	override fun isOfflineModeAllowed(): Boolean {
		return appConfiguration.features.offlineMode
	}

	override fun isPurchaseAvailable(): Boolean {
		val purchaseFeature = appConfiguration.purchase

		// False when purchases are external-only or disabled.
		return !(purchaseFeature.externalOnly || purchaseFeature.disabled)
	}

	override fun isSubscriptionRestricted(): Boolean {
		val subscription = appConfiguration.purchase

		return !(subscription.externalOnly || subscription.disabled)
	}

	override fun isCatalogEmpty(): Boolean {
		return myLibraryCatalog.getItems().isEmpty()
	}

	override fun isStorageAvailable(): Boolean {
		return translationRepository.isAvailable()
	}

	override fun isSyncAllowed(): Boolean {
		val subscription = appConfiguration.subscription

		return subscription.syncEnabled && subscription.syncAllowed
	}

	override fun getGeneralInfoString(): String {
		return generalInfo.summary
	}

	override fun isSubscriptionFeatureA(): Boolean = appConfiguration.purchase.externalOnly

	override fun isSubscriptionFeatureB(): Boolean = appConfiguration.subscription.giftsEnabled

	override fun isSubscriptionFeatureC(): Boolean = appConfiguration.subscription.couponsEnabled

	override fun isSubscriptionFeatureD(): Boolean = appConfiguration.subscription.familyEnabled

	override fun isSubscriptionFeatureD2(): Boolean = appConfiguration.purchase.disabled

	override fun isSubscriptionFeatureD3(): Boolean = appConfiguration.features.downloadsEnabled

	override fun isSubscriptionFeatureE(): Boolean = appConfiguration.subscription.trialEnabled

	override fun isSubscriptionFeatureF(): Boolean = appConfiguration.subscription.renewalEnabled

	override fun isSubscriptionFeatureG(): Boolean = appConfiguration.subscription.upgradeEnabled

	override fun isSubscriptionFeatureH(): Boolean = appConfiguration.subscription.restoreEnabled

	override fun isSubscriptionFeatureI(): Boolean = appConfiguration.subscription.bundlesEnabled

	override fun isSubscriptionFeatureJ(): Boolean = appConfiguration.features.accountsEnabled

	override fun isOptionX(): Boolean = appConfiguration.features.extendedOption

	override fun isNewsfeedEnabled(): Boolean = appConfiguration.features.newsfeedEnabled

	override fun setPageCacheEnabled(enabled: Boolean) {
		return userSettings.setPageCacheEnabled(enabled)
	}

	override fun setSubscriptionCountry(value: String) {
		// The literal "reset" removes the key instead of being stored as a country.
		if (value == "reset") {
			userSettings.preferences.edit().remove("subscription_country").apply()
		} else {
			userSettings.preferences.edit().putString("subscription_country", value).apply()
		}
	}

	override fun isDebugBuild(): Boolean {
		return userSettings.isDebugMode()
	}

	override fun isLoggedIn(): Boolean {
		return userSettings.isLoggedIn()
	}

	override fun isDebugEnabled(): Boolean {
		// Either the in-memory override or the stored debug mode turns it on.
		return debugOverride || isDebugBuild()
	}

	override fun setDebugFlag(debugFlag: Boolean) {
		this.debugOverride = debugFlag
	}

	override fun toggleDebugFlag() {
		this.debugOverride = !this.debugOverride
	}

	override fun refreshMyLibrary() {
		myLibraryCatalog.refreshInBackground()
	}

	override fun forceRatePrompt() {
		PrefsHelper.putBooleanPref(userSettings.preferences, "debug_rate", true)
	}

	override fun resetDisplaySettings() {
		userSettings.resetReaderSettings()
		userSettings.resetDisplaySettings()
		// Posted only after both resets, so listeners read the reset values.
		EventBus.instance.post(SettingsEvent(0))
	}

	override fun clearUserState() {
		userSettings.resetReaderSettings()
		// Long.MIN_VALUE is below every other Long, so any real time compares as later than these
		// timestamps.
		userSettings.setLastSyncTime(Long.MIN_VALUE)
		userSettings.setLastUpdateTime(Long.MIN_VALUE)
		EventBus.instance.post(SettingsEvent(2))
	}

	/**
	 * Stores value under key with the first type that parses, trying Long, then Float, then strict
	 * Boolean, then String, and logs a warning for each failed parse. E.g. "42" becomes a Long,
	 * "1.5" a Float, "true" a Boolean, and "True" a String, because toBooleanStrict is
	 * case-sensitive.
	 */
	override fun setPreferenceValue(key: String, value: String) {
		try {
			// Long is tried first, so whole numbers are never stored as Float.
			userSettings.preferences.edit().putLong(key, value.toLong()).apply()
			return
		} catch (e: NumberFormatException) {
			Logger.warn(e)
		}

		try {
			userSettings.preferences.edit().putFloat(key, value.toFloat()).apply()
			return
		} catch (e: NumberFormatException) {
			Logger.warn(e)
		}

		try {
			userSettings.preferences.edit().putBoolean(key, value.toBooleanStrict()).apply()
			return
		} catch (e: IllegalArgumentException) {
			Logger.warn(e)
		}

		userSettings.preferences.edit().putString(key, value).apply()
	}

	override fun clearHotspotSettings() {
		// Clears only the separate "Hotspot" preference file, not the main preferences.
		userSettings.getPreferences("Hotspot").edit().clear().apply()
	}

	override fun clearPreferences() {
		userSettings.preferences.edit().clear().apply()
	}

	override fun getSelectedDir(): File? = userSettings.selectedDir

	override fun setSelectedDir(value: File?) {
		userSettings.selectedDir = value
		// A non-null directory is saved by its absolute path, and null removes the key.
		if (value != null) {
			userSettings.preferences.edit().putString("selected_dir", value.absolutePath).apply()
		} else {
			userSettings.preferences.edit().remove("selected_dir").apply()
		}
	}

	override fun setLanguageIndex(index: Int) {
		userSettings.setLanguageIndex(index)
		// The catalog is reset after the language index changes.
		myLibraryCatalog.reset()
	}
}
