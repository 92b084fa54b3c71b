/*
 * Thumbnail tile for a featured document. The document is turned into a Publication for the base
 * NewspaperItem, supplies the section path for the cover URL, and supplies the title sent with the
 * analytics event. The loaded bitmap is scaled before the inherited finishBitmap runs. A tap
 * records analytics and opens the document, while the download view model's callback switches on
 * the current download status.
 */
package app.downloads

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.view.View
import app.ixdarix.NewspaperOpenHelper
import app.click.BaseReaderActivity
import app.common.UrlBuilder
import app.di4.AppContainer
import app.remote.CatalogContext
import com.evsanor.pressreader.android.core.catalog.Publication
import com.evsanor.pressreader.android.publications.featured.data.model.FeaturedModel
import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress
import images.ImageSources
import io.reactivex.disposables.CompositeDisposable
import app.downloads.NewspaperItem

class FeaturedThumbnail(
    subscription: CompositeDisposable,
    baseUrl: String,
    targetWidth: Int,
    targetHeight: Int,
    val document: FeaturedModel.Document,
    val position: Int,
) : NewspaperItem(
    Publication.fromFeatured(document),
    subscription,
    baseUrl,
    targetWidth,
    targetHeight,
    false,
    false,
    false,
) {
    val analyticsTracker = AppContainer.current().analyticsTracker
    val urlResolver = UrlBuilder()

    override fun transformBitmap(sourceBitmap: Bitmap): Bitmap {
        val desiredWidth = (targetWidth * 0.7).toInt()

        val width: Int
        val height: Int

        // Widen to the desired width, keeping the aspect ratio
        if (targetWidth < desiredWidth) {
            height = (targetHeight.toFloat() * desiredWidth / targetWidth).toInt()
            width = desiredWidth
        } else {
            height = targetHeight
            width = targetWidth
        }

        // The scaled bitmap is created with filter set to false, so no bilinear filtering is
        // applied. The result is then handed to the inherited finishBitmap. For example, a 200 by
        // 300 target takes the else branch and yields a 200 by 300 bitmap.
        return finishBitmap(Bitmap.createScaledBitmap(sourceBitmap, width, height, false))
    }

    override fun createClickAction(): DownloadItemViewModel =
        DownloadItemViewModel(newspaper, subscription, null) { _, _, state ->
            when (state?.status) {
                NewspaperDownloadProgress.Status.Downloading -> {
                    state.item?.markForDownload()
                }
                NewspaperDownloadProgress.Status.Cloud -> {
                    state.item?.stopDownload()
                }
                else -> {
                    // The document is rebuilt with newspaper.getCid() in place of its own id, and
                    // every other field is copied. setPending(false) is applied to whatever
                    // getOrCreateDocument returns.
                    NewspaperOpenHelper
                        .getOrCreateDocument(
                            FeaturedModel.Document(
                                newspaper.getCid(),
                                document.title,
                                document.subtitle,
                                document.dateAsString,
                                document.masthead,
                                document.section,
                                document.imageUrl
                            )
                        )
                        .setPending(false)
                }
            }
        }

    /**
     * If splitUrl returns null, the tile has no image source. Otherwise the two halves of the pair
     * become the arguments to ImageSources.create. The width is mapped through
     * CatalogContext.toImageWidth first.
     */
    override fun getImageSource(): Any? =
        urlResolver.splitUrl(
            baseUrl + document.section?.url,
            UrlBuilder.UrlParameters(
                cid = newspaper.getCid(),
                width = CatalogContext.toImageWidth(targetWidth),
            )
        )?.let {
            ImageSources.create(it.first, it.second)
        }

    override fun bindView(context: Context, v: View, deferClickAction: Boolean) {
        // Each cast throws ClassCastException if the context is not of that type. Because
        // analytics is recorded first, the event is logged even when opening fails.
        analyticsTracker.trackFeaturedOpened(
            context as Activity,
            position,
            document.title
        )
        NewspaperOpenHelper.openFeaturedDocument(
            context as BaseReaderActivity,
            document
        )
    }
}
