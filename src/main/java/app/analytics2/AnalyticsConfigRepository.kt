/*
 * Supplies the analytics config and keeps the last good copy both in memory and as JSON in private
 * shared preferences. The constructor restores the stored copy. fetchConfig returns the in-memory
 * copy while it is under 30 minutes old; otherwise it fetches on the io scheduler, then persists
 * and caches the result. Every loaded config also pushes its readTrackThreshold into
 * appConfiguration.
 */
package app.analytics2

import android.content.Context
import androidx.core.content.edit
import app.factory2.AppConfiguration
import com.google.gson.GsonBuilder
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class AnalyticsConfigRepository(context: Context, val service: ServiceWrapper, private val appConfiguration: AppConfiguration) {
    private val storage = context.getSharedPreferences("KymAnalyticsConfig", android.content.Context.MODE_PRIVATE)
    private val gson = GsonBuilder().create()
    private val cacheDurationMs = 30 * 60 * 1000L
    private var cachedConfig: AnalyticsConfig? = null

    init {
        cachedConfig = if (storage.contains("config")) {
            try {
                storage.getString("config", null)?.let { gson.fromJson(it, AnalyticsConfig::class.java) }
                    ?.also {
                        appConfiguration.analytics.readTrackThreshold = it.readTrackThreshold
                    }
            } catch (e: Exception) {
                val log = Timber.Forest
                log.tag("KymAnalyticsConfigRepository")
                log.e(e)
                null
            }
        } else null
    }

    @Suppress("UNCHECKED_CAST")
    fun fetchConfig(): Single<AnalyticsConfig> {
        val prev = cachedConfig
        // The copy counts as fresh only while loadedAt is strictly newer than now minus 1,800,000
        // ms, so a copy exactly 30 minutes old is refetched; a failed fetch yields the previous
        // copy through ResultMapper.
        return if (prev != null && prev.loadedAt > System.currentTimeMillis() - cacheDurationMs) {
            Single.just<AnalyticsConfig>(prev)
        } else {
            Single.fromCallable(FetchCallable(service, 0)).subscribeOn(Schedulers.io())
                .map(FunctionAdapter2({
                    (it as AnalyticsConfig).also {
                        storage.edit { putString("config", gson.toJson(it)) }
                        cachedConfig = it
                        appConfiguration.analytics.readTrackThreshold = it.readTrackThreshold
                    }
                }, 0))
                .onErrorReturn(ResultMapper(prev, 0) as io.reactivex.functions.Function<Throwable, Any?>) as Single<AnalyticsConfig>
        }
    }
}
