package app.autotranslate

import android.util.Pair
import app.hotspot.HotspotManager
import app.mirovik.HotspotStatus

/**
 * Recomputes the automatic translation state when the hotspot status changes, since an active
 * hotspot entitles the user to it.
 */
class MirovikStatusConsumer(private val controller: AutoTranslationController) : HotspotManager.HotspotObserver {
    override fun accept(status: Pair<HotspotStatus, Boolean>) {
        controller.updateAutoTranslationState()
    }
}
