package app.autotranslate

import app.factory2.AppConfiguration

/**
 * Whether articles are translated automatically in each reading view; the controller keeps it in
 * step with the configuration and the user's entitlement.
 */
class AutoTranslationRepository(val appConfiguration: AppConfiguration) {

    val enabledByViewMode: MutableMap<ViewMode, Boolean> = HashMap()

    fun isEnabled(viewMode: ViewMode): Boolean = enabledByViewMode[viewMode] == true
}
