package app.articles2

import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import app.menu.MenuItem2
import articles.Article
import java.util.Locale

/**
 * The listen item: the popup closes and the article is read aloud, title first, in the
 * article's language when the device has a voice for it.
 */
class ListenClickListener(private val dialog: ArticleDialog, private val article: Article?) : MenuItem2.PositionListener {

    override fun onItemSelected(position: Int) {
        dialog.dismiss()
        val target = article ?: return
        val lines = ArrayList<String>()
        target.getTitleBlock(true)?.text?.let { lines.add(it) }
        lines.addAll(target.getAllTextLines())
        if (lines.isEmpty()) {
            return
        }
        var tts: TextToSpeech? = null
        tts = TextToSpeech(dialog.themedContext.applicationContext) { status ->
            val engine = tts ?: return@TextToSpeech
            if (status != TextToSpeech.SUCCESS) {
                engine.shutdown()
                return@TextToSpeech
            }
            target.sourceKey?.let { engine.language = Locale(it) }
            val last = "article-" + (lines.size - 1)
            // The engine is released once the last line has been spoken or failed.
            engine.setOnUtteranceProgressListener(object : UtteranceProgressListener() {
                override fun onStart(utteranceId: String?) {}

                override fun onDone(utteranceId: String?) {
                    if (utteranceId == last) engine.shutdown()
                }

                @Deprecated("Deprecated in Java")
                override fun onError(utteranceId: String?) {
                    engine.shutdown()
                }
            })
            lines.forEachIndexed { index, line ->
                engine.speak(line, if (index == 0) TextToSpeech.QUEUE_FLUSH else TextToSpeech.QUEUE_ADD, null, "article-$index")
            }
        }
    }
}
