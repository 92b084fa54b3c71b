/*
 * One RxJava consumer whose target and input types depend on kind, so a mismatched target makes
 * the casts below throw ClassCastException. In the page slider path it swaps in the new zip file
 * and evicts thumbnails marked failed. In the player path it reloads the thumbnail source, if
 * there is one.
 */
package app.pageslider

import com.evsanor.pressreader.android.newspaperview.NewspaperRunnable
import com.evsanor.pressreader.android.pageslider.PageSliderController
import com.evsanor.pressreader.android.pageslider.PageSliderView
import java.util.ArrayList
import java.util.zip.ZipFile
import media.MediaEvent
import io.reactivex.functions.Consumer
import player.PlayerController
import streams.StreamUtils

// kind 0 handles a newly opened zip file for the page slider, any other kind reloads the player thumbnails
class SwitchingConsumer(val target: Any, val kind: Int): Consumer<Any?> {
    override fun accept(t: Any?) {
        when (kind) {
            0 -> {
                val target = target as PageSliderController
                val file = t as ZipFile?

                StreamUtils.closeZipFile(target.zipFile)
                target.zipFile = file
                val failed = ArrayList<Any?>()
                // The loop walks a snapshot, so removing entries from the live cache during it is
                // allowed; the lock keeps other users of the cache out meanwhile.
                synchronized(target.thumbnailCache) {
                    for (holder in target.thumbnailCache.snapshot().values) {
                        if (holder.failed) {
                            failed.add(holder.page)
                            target.thumbnailCache.remove(holder.page)
                        }
                    }
                }
                // Posting only when pages were evicted avoids an empty run; the pages are handed
                // to the view's handler, so they are processed on that handler's thread.
                if (!failed.isEmpty()) {
                    (target as PageSliderView.SliderController).view.handler.post(NewspaperRunnable(target, failed, 1))
                }
            }
            else -> {
                val target = target as PlayerController
                val event = t as MediaEvent?
                target.thumbnailSource?.reload()
            }
        }
    }
}
