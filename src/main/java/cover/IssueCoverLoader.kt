package cover

import android.graphics.drawable.Drawable
import android.widget.ImageView
import app.account4.ImageUrlRepository
import app.common.UrlBuilder
import app.remote.SizeMapper
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import common.CoverTypes

/**
 * Loads the cover (first page thumbnail) of the issue [newspaperInfo] names, in the size of
 * [coverType].
 */
class IssueCoverLoader(val newspaperInfo: NewspaperInfo) {

    var coverType: CoverTypes = CoverTypes.Medium

    /** Whether the covers of the issue's supplements are wanted too; this holder loads the main cover only. */
    var showSubCover: Boolean = true

    /** The image address; empty before the thumbnail host is known. */
    val url: String
        get() {
            val baseUrl = ImageUrlRepository.baseUrlSubject.value?.takeIf { it.isNotEmpty() }
                ?: ImageUrlRepository.cdnHosts.first()
            return UrlBuilder().buildUrl(
                baseUrl,
                UrlBuilder.UrlParameters(
                    cid = newspaperInfo.cid,
                    page = 1,
                    date = newspaperInfo.issueDate,
                    width = SizeMapper.map(coverType.width)
                )
            )
        }

    /** A request for the cover, tied to the lifecycle of [view]. */
    fun load(view: ImageView): RequestBuilder<Drawable> = Glide.with(view).load(url)
}
