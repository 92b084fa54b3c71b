package com.evsanor.pressreader.android.core.layout.expunges

import android.sax.EndTextElementListener
import app.library.ItemDownloader

/**
 * Reads a text flag of the activation response into the downloaded item; [kind] 1 is the
 * document's "EnableTTS" option (read-aloud allowed only for the exact text "true"), the item's
 * audio the reader's Listen asks for.
 */
class ActivationFlagListener(private val target: Any, private val kind: Int) : EndTextElementListener {
    override fun end(body: String?) {
        when (kind) {
            1 -> (target as ItemDownloader).library.hasAudio = "true" == body?.trim()
            else -> throw IllegalStateException("Unknown flag kind $kind")
        }
    }
}
