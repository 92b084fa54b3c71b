package readingmap

import android.os.SystemClock
import app.localization.LocaleManager
import logging.Logger
import readingstats.ReadingMapRegions
import readingstats.ReadingSection

/**
 * Counts how long each article of a section was on screen while the screen is shown: the regions
 * on screen are timed until the next regions replace them, and the clock stops while paused.
 * The totals are logged when the helper is released.
 */
class ReadingMapHelper(val section: ReadingSection, val localeManager: LocaleManager?) {

    /** Milliseconds each article was on screen, weighted by its share of the screen. */
    val readingTimes = LinkedHashMap<String, Long>()

    private var current: List<ReadingMapRegions.Region> = emptyList()
    private var since = 0L
    private var running = false

    fun start() {
        if (!running) {
            running = true
            since = SystemClock.elapsedRealtime()
        }
    }

    fun pause() {
        account()
        running = false
    }

    fun resume() {
        start()
    }

    /**
     * The regions now on screen; the time of the ones before is counted first.
     */
    fun addRegions(regions: ReadingMapRegions) {
        account()
        current = ArrayList(regions.regions)
    }

    /** The time of the regions on screen is counted and they are dropped, so none is timed until new ones come. */
    fun reset() {
        account()
        current = emptyList()
    }

    fun release() {
        pause()
        current = emptyList()
        if (readingTimes.isNotEmpty()) {
            Logger.setTag("ReadingMap").debug("%s: %s", section.name, readingTimes.toString())
        }
    }

    private fun account() {
        if (!running) {
            return
        }
        val now = SystemClock.elapsedRealtime()
        val elapsed = now - since
        since = now
        for (region in current) {
            val weighted = (elapsed * region.screenShare.coerceIn(0f, 1f)).toLong()
            readingTimes[region.articleId] = (readingTimes[region.articleId] ?: 0L) + weighted
        }
    }
}
