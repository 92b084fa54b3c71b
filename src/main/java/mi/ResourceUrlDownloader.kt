package mi

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.factory2.GeneralInfo
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * Keeps the app's remote resources (the resource list on the CDN) in the app's files, refreshed
 * at most every [REFRESH_INTERVAL_MS] unless forced, and again periodically while the app runs.
 */
class ResourceUrlDownloader(context: Context, private val generalInfo: GeneralInfo) {

    private val target = File(context.applicationContext.filesDir, "resources.json")
    private val client = OkHttpClient.Builder().callTimeout(30, TimeUnit.SECONDS).build()
    private val handler = Handler(Looper.getMainLooper())

    /** Downloads the resources when forced or when the stored copy is older than the interval. */
    fun download(force: Boolean): Completable = Completable.fromAction {
        if (!force && target.exists() && System.currentTimeMillis() - target.lastModified() < REFRESH_INTERVAL_MS) {
            return@fromAction
        }
        val base = if (generalInfo.cdnUrl.endsWith("/")) generalInfo.cdnUrl else generalInfo.cdnUrl + "/"
        val request = Request.Builder().url(base + "resources.json").build()
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) {
                throw IOException("Resources download failed: HTTP ${response.code}")
            }
            val body = response.body?.bytes() ?: throw IOException("Resources download failed: empty answer")
            val temp = File(target.parentFile, target.name + ".tmp")
            temp.writeBytes(body)
            if (!temp.renameTo(target)) {
                temp.delete()
                throw IOException("Resources could not be stored")
            }
        }
    }.subscribeOn(Schedulers.io())

    /** Refreshes the resources every interval from now on; errors wait for the next round. */
    fun scheduleDownload() {
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed(object : Runnable {
            override fun run() {
                download(false).onErrorComplete().subscribe()
                handler.postDelayed(this, REFRESH_INTERVAL_MS)
            }
        }, REFRESH_INTERVAL_MS)
    }

    /** Drops the stored copy, so nothing of it is used until the next download. */
    fun clear() {
        target.delete()
    }

    /** Downloads the resources again now; an error waits for the next scheduled round. */
    fun refresh() {
        download(true).onErrorComplete().subscribe()
    }

    companion object {
        const val REFRESH_INTERVAL_MS = 6 * 60 * 60 * 1000L
    }
}
