/*
 * Runs one of two background jobs, chosen by the constructor that built it. The view-and-key
 * constructor sets action 0, which loads a Lottie composition synchronously from an asset. The
 * key-and-page-id constructor sets action 1, which builds a page-view event and posts it as JSON
 * through the Spoor tracker's HTTP client. Fields are set only in the constructors and only read
 * by call.
 */
package app.background

import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import logging.Logger
import app.click.PageViewEvents
import app.spoor.SpoorCallback
import app.spoor.SpoorTracker
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieCompositionFactory
import com.evsanor.pressreader.android.SpoorEvent
import java.util.concurrent.Callable

class BackgroundCallable : Callable<Any> {
    /**
     * 0 selects the Lottie load and any other value selects the page-view post; the casts of arg1
     * and arg2 in call depend on it.
     */
    private var action: Int = 0
    private lateinit var arg1: String
    private var arg2: Any? = null

    constructor(
        view: LottieAnimationView,
        key: String
    ) {

        this.action = 0
        this.arg1 = key
        this.arg2 = view
    }

    constructor(
        key: String,
        lastPageId: String?
    ) {

        this.action = 1
        this.arg1 = key
        this.arg2 = lastPageId
    }

    override fun call(): Any {
        return when (action) {
            0 -> {
                val view = arg2 as LottieAnimationView
                val key = arg1
                if (true) {
                    // Blocks the calling thread. The cache key is the asset name with a prefix,
                    // e.g. key "intro.json" caches under "asset_intro.json".
                    LottieCompositionFactory.fromAssetSync(
                        view.context,
                        key,
                        "asset_$key"
                    )
                } else {
                    LottieCompositionFactory.fromAssetSync(view.context, key, null)
                }
            }

            else -> {
                val screen = arg1
                val lastPageId = arg2 as String?
                val tracker = SpoorTracker.instance
                    ?: throw RuntimeException("Spoor is not initialized")
                // A missing tracker is thrown before this try and reaches whoever runs call. A
                // missing Spoor id, or any other RuntimeException raised while building or
                // enqueueing, is only logged.
                try {
                    val spoorId = tracker.spoorId
                        ?: throw RuntimeException("Spoor id is not set")
                    val event: SpoorEvent = PageViewEvents.createPageViewEvent(screen, lastPageId, spoorId, tracker.deviceId)
                    val builder = Request.Builder()
                    builder.url("https://spoor-api.ft.com/ingest")
                    builder.addHeader("Accept", "application/json")
                    builder.addHeader("Content-Type", "application/json")
                    val json = tracker.gson.toJson(event)
                    builder.post(json.toRequestBody(null))
                    val request = builder.build()
                    val call = tracker.httpClient.newCall(request)
                    // Enqueue returns at once and SpoorCallback receives the response, so call
                    // ends before the post completes.
                    call.enqueue(SpoorCallback())
                } catch (e: RuntimeException) {
                    Logger.logger.error(e)
                }
                Unit
            }
        }
    }

}
