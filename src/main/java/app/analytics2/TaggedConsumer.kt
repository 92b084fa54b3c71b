package app.analytics2

import app.ads2.DeviceTypes
import app.library.DownloadCompleteCallback
import app.library.ItemDownloader
import app.library.ColorMastheadCallback
import app.notifications2.DownloadTask
import com.evsanor.pressreader.android.core.catalog.MastheadInfo
import io.reactivex.functions.Consumer

/**
 * Consumer that dispatches on [kind]: kinds 0 to 7 pass the value to a function,
 * any other kind queues the white and color masthead image downloads.
 */
class TaggedConsumer(val target: Any?, val kind: Int) : Consumer<Any?> {
    /**
     * Kinds 0 to 7 all cast target to a one-argument function and call it, so target must be a
     * function for those kinds or the cast throws ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    override fun accept(value: Any?) {
        when (kind) {
            0 -> (target as (Any?) -> Any?).invoke(value)
            1 -> (target as (Any?) -> Any?).invoke(value)
            2 -> (target as (Any?) -> Any?).invoke(value)
            3 -> (target as (Any?) -> Any?).invoke(value)
            4 -> (target as (Any?) -> Any?).invoke(value)
            5 -> (target as (Any?) -> Any?).invoke(value)
            6 -> (target as (Any?) -> Any?).invoke(value)
            7 -> (target as (Any?) -> Any?).invoke(value)
            else -> {
                // Masthead images: the callback is attached first, the task is queued only once
                val identifier = value as MastheadInfo
                // For any other kind, target must be an ItemDownloader and value a MastheadInfo,
                // or the casts throw.
                val downloader = target as ItemDownloader
                val whiteImageUrls = mutableListOf<String>().apply {
                    val whiteImage = identifier.whiteImageId
                    // Width is 24 density-independent units converted to pixels and truncated,
                    // e.g. density 2.75 gives 66.
                    val width = (DeviceTypes.density * 24f).toInt()
                    // blockingGet() waits until the loader yields the URL, so this runs synchronously on
                    // the caller's thread.
                    add(MastheadInfo.ImageLoaderFactory.loadImage(whiteImage, width).blockingGet())
                }
                // The task is built and its callback attached before the compareAndSet, so the
                // downloader never holds a task without a callback.
                DownloadTask(10, whiteImageUrls, downloader.library.whiteMastheadDestination(), downloader.library).apply {
                    callback.set(DownloadCompleteCallback(downloader))
                    // Only the first task to claim activationRequest is enqueued; while that slot
                    // is non-null, later white tasks are built but dropped.
                    if (downloader.activationRequest.compareAndSet(null, this)) {
                        downloader.downloadManager.enqueue(this)
                    }
                }
                // Same 24-unit width as the white image, so both masthead variants match in size.
                val colorImageUrls = mutableListOf<String>().apply {
                    val colorImage = identifier.colorImageId
                    val width = (24f * DeviceTypes.density).toInt()
                    add(MastheadInfo.ImageLoaderFactory.loadImage(colorImage, width).blockingGet())
                }
                DownloadTask(10, colorImageUrls, downloader.library.colorMastheadDestination(), downloader.library).apply {
                    callback.set(ColorMastheadCallback(downloader))
                    // The color task uses its own slot, downloadRequest, so it is queued
                    // independently of the white task.
                    if (downloader.downloadRequest.compareAndSet(null, this)) {
                        downloader.downloadManager.enqueue(this)
                    }
                }
            }
        }
    }
}
