package config

import android.net.Uri
import app.account4.ImageUrlRepository
import app.articles2.ErrorLogConsumer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import json.JsonUtils
import timber.log.Timber

/**
 * The client configuration the server hands out: the base URL of its image server (image ids are
 * appended to it), that server's host, and the article layout settings. Loaded once by [init];
 * [source] replays the latest configuration to every subscriber.
 */
class ApiConfig(
    @JvmField val baseUrl: String?,
    @JvmField val host: String?,
    @JvmField val layout: JsonObject?
) {

    companion object {

        @JvmField
        val configSubject: BehaviorSubject<ApiConfig> = BehaviorSubject.create()

        /**
         * True while a load is under way, so init does not start a second one.
         */
        @JvmField
        @Volatile
        var loading = false

        @JvmStatic
        fun source(): BehaviorSubject<ApiConfig> = configSubject

        /**
         * Starts loading the configuration unless it is loaded or loading; the result is
         * published on [configSubject].
         */
        @JvmStatic
        fun init() {
            if (loading || configSubject.hasValue()) {
                return
            }
            loading = true
            ImageUrlRepository.getClientConfig()
                .subscribeOn(Schedulers.io())
                .map { fromJson(it) }
                .subscribe(ErrorLogConsumer.CONFIG_UPDATE, Consumer { error ->
                    loading = false
                    Timber.e(error)
                })
        }

        @JvmStatic
        fun fromJson(json: JsonElement): ApiConfig {
            val baseUrl = JsonUtils.findString(json, null, "imageServerUrl", "ImageServerUrl", "images.baseUrl", "baseUrl")
            val host = if (baseUrl != null) Uri.parse(baseUrl).host else null
            return ApiConfig(baseUrl, host, JsonUtils.findObject(json, "layout", "Layout"))
        }
    }
}
