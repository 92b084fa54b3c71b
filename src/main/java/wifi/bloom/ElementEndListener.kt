/*
 * Handles the end of a SAX text element, with kind choosing how. Kind 0 parses the text into a
 * bloom filter and emits it. Any other kind sets a held library item's translation flag, which
 * becomes true only for the text "1".
 */
package wifi.bloom

import android.sax.EndTextElementListener
import app.common.ValueHolder
import app.library.LibraryItem
import app.bloomfilter.BloomFilter
import app.bloomfilter.BloomFilterData
import java.io.InvalidObjectException
import timber.log.Timber
import io.reactivex.ObservableEmitter

class ElementEndListener(private val target: Any, private val kind: Int) :
    EndTextElementListener {
    override fun end(body: String?) {
        when (kind) {
            0 -> {
                try {
                    (this.target as ObservableEmitter<BloomFilter>).onNext(BloomFilter.from(BloomFilterData.parse(body)))
                } catch (e: InvalidObjectException) {
                    Timber.e(e)
                }
            }
            else -> {
                (this.target as ValueHolder<LibraryItem?>).value?.isTranslationDisabledByPublisher = (body == "1")
            }
        }
    }
}
