package images;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.evsanor.pressreader.android.core.catalog.Publication;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.account4.ImageUrlRepository;
import app.ads2.ActiveServiceHolder;
import app.remote.ImageSizes;
import imaging.ImageRequests;

/**
 * Which newspaper thumbnail to ask the image server for: the issue and the width in pixels.
 */
public class ImageSpec implements Cloneable {
    public final String cid;
    public final Date issueDate;
    public int width;

    public ImageSpec(NewspaperInfo newspaper) {
        this.cid = newspaper.cid;
        this.issueDate = newspaper.issueDate;
    }

    public ImageSpec(Publication publication) {
        this.cid = publication.getCid();
        this.issueDate = publication.getIssueDate();
    }

    /**
     * The query of the thumbnail request, e.g. "cid=1234&date=20240131&width=400". Without a
     * date the latest issue is meant; without a width the server's default size.
     */
    public String getQuery() {
        Uri.Builder builder = new Uri.Builder();
        if (cid != null) {
            builder.appendQueryParameter("cid", cid);
        }
        if (issueDate != null) {
            builder.appendQueryParameter("date", new SimpleDateFormat("yyyyMMdd", Locale.US).format(issueDate));
        }
        if (width > 0) {
            builder.appendQueryParameter("width", String.valueOf(width));
        }
        return builder.build().getEncodedQuery();
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The Glide request for the thumbnail shown in the view; null while no thumbnail server is
     * known.
     */
    public RequestBuilder buildRequest(View view) {
        return buildSizedRequest(view, 0);
    }

    /**
     * Like buildRequest, with a low-resolution image of placeholderWidth dp shown until the full
     * one arrives (none for 0).
     */
    public final RequestBuilder buildSizedRequest(View view, int placeholderWidth) {
        String baseUrl = ImageUrlRepository.getThumbnailUrls(ActiveServiceHolder.getActiveService()).blockingGet();
        if (TextUtils.isEmpty(baseUrl)) {
            return null;
        }
        RequestManager glide = Glide.with(view);
        RequestBuilder<Drawable> request = glide.load(ImageRequests.create(baseUrl, getQuery()));
        if (placeholderWidth > 0) {
            ImageSpec placeholder = (ImageSpec) clone();
            placeholder.width = ImageSizes.scaled(placeholderWidth);
            request = request.thumbnail(glide.load(ImageRequests.create(baseUrl, placeholder.getQuery())));
        }
        return request;
    }
}
