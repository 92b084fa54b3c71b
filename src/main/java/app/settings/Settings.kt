/*
 * Declares settings calls with no behaviour of its own. Reads are getters and changes are setters
 * taking the new value, while the toggle, refresh, reset and clear calls take no value.
 */
package app.settings

import java.io.File

/**
 * The app settings as the settings screens read and change them.
 */
interface Settings {

    fun isAccordionAutoShow(): Boolean

    fun setAccordionAutoShow(value: Boolean)

    fun isHighlightFullScreen(): Boolean

    fun setHighlightFullScreen(value: Boolean)

    /**
     * The postpone choice is read as a label and a list of string options but is set by an Int
     * through setPostponeSleep.
     */
    fun getPostponeLabel(): String

    fun getPostponeOptions(): List<String>

    fun setPostponeSleep(value: Int)

    fun setUseLocalTts(value: Boolean)

    fun isSingleTapZoom(): Boolean

    fun setSingleTapZoom(value: Boolean)

    fun isDataAccessWifi(): Boolean

    fun setDataAccessWifi(value: Boolean)

    fun setSmartZoom(value: Boolean)

    fun setNewArticleView(value: Boolean)

    fun isAutoSyncEnabled(): Boolean

    fun setAutoSyncEnabled(value: Boolean)

    /**
     * The start screen is read by ordinal here and by index through getStartActivityIndex, and
     * setUserStartActivity takes an ordinal.
     */
    fun getStartActivityOrdinal(): Int

    fun setUserStartActivity(ordinal: Int)

    /**
     * The theme is read as option strings, the current label and an index, and is set by an Int.
     */
    fun getThemeOptions(): List<String>

    fun getThemeLabel(): String

    fun getThemeIndex(): Int

    fun setTheme(value: Int)

    fun toggleScreenLock()

    fun getFontSize(): Int

    fun isCompactMode(): Boolean

    fun getDownloadLimit(): Int

    fun isAutoDownload(): Boolean

    fun isReadAloudEnabled(): Boolean

    fun getStartActivityIndex(): Int

    fun getAppIdentifier(): String

    fun isOfflineModeAllowed(): Boolean

    fun isPurchaseAvailable(): Boolean

    fun isSubscriptionRestricted(): Boolean

    fun isCatalogEmpty(): Boolean

    fun isStorageAvailable(): Boolean

    fun isSyncAllowed(): Boolean

    fun getGeneralInfoString(): String

    fun isSubscriptionFeatureA(): Boolean

    fun isSubscriptionFeatureB(): Boolean

    fun isSubscriptionFeatureC(): Boolean

    fun isSubscriptionFeatureD(): Boolean

    fun isSubscriptionFeatureD2(): Boolean

    fun isSubscriptionFeatureD3(): Boolean

    fun isSubscriptionFeatureE(): Boolean

    fun isSubscriptionFeatureF(): Boolean

    fun isSubscriptionFeatureG(): Boolean

    fun isSubscriptionFeatureH(): Boolean

    fun isSubscriptionFeatureI(): Boolean

    fun isSubscriptionFeatureJ(): Boolean

    fun isOptionX(): Boolean

    fun isNewsfeedEnabled(): Boolean

    fun setPageCacheEnabled(enabled: Boolean)

    fun setSubscriptionCountry(value: String)

    fun isDebugBuild(): Boolean

    fun isLoggedIn(): Boolean

    fun isDebugEnabled(): Boolean

    /**
     * Takes an explicit value, unlike toggleDebugFlag, which takes none.
     */
    fun setDebugFlag(debugFlag: Boolean)

    fun toggleDebugFlag()

    fun refreshMyLibrary()

    fun forceRatePrompt()

    fun resetDisplaySettings()

    fun clearUserState()

    /**
     * The key and the value are both strings, so a caller converts any typed value first.
     */
    fun setPreferenceValue(key: String, value: String)

    fun clearHotspotSettings()

    fun clearPreferences()

    /**
     * May return null, and setSelectedDir accepts null, so callers must handle the case of no
     * directory.
     */
    fun getSelectedDir(): File?

    fun setSelectedDir(value: File?)

    /**
     * Takes an index, not a language name.
     */
    fun setLanguageIndex(index: Int)
}
