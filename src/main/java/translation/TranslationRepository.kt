package translation

import app.ads2.ActiveServiceHolder

/**
 * Article translation of the service the app works with now.
 */
class TranslationRepository {

    /** Translation is offered to signed-in users of a service that is not restricted. */
    fun isAvailable(): Boolean = ActiveServiceHolder.getActiveService()?.isTranslationAvailable() == true
}
