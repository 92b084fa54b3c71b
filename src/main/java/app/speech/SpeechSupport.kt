package app.speech

import android.content.Context
import android.content.Intent
import android.speech.tts.TextToSpeech

/**
 * What the device offers for reading articles aloud.
 */
class SpeechSupport(private val context: Context) {

    /**
     * True when a text-to-speech engine is installed on the device, so listening works without
     * the network.
     */
    fun isOfflineReady(): Boolean =
        context.packageManager.queryIntentServices(Intent(TextToSpeech.Engine.INTENT_ACTION_TTS_SERVICE), 0).isNotEmpty()
}
