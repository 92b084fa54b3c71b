package app.autotranslate

import io.reactivex.functions.Consumer

/**
 * Recomputes the automatic translation state when the service becomes reachable or not.
 */
class ReachabilityConsumer(private val controller: AutoTranslationController) : Consumer<Boolean> {
    override fun accept(reachable: Boolean) {
        controller.updateAutoTranslationState()
    }
}
