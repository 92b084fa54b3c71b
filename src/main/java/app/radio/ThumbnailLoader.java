/*
 * Loads one article's thumbnail off the main thread and returns it in a NullableHolder that is
 * empty when no image is found. When connected, it fetches the article's image URL through Glide
 * with a screen-fitted scale parameter. Offline, it asks the owner's PageSizer for the best page
 * image, looks for a cached file in the issue's article_html_image directory or through
 * ArticleImageUtils, and decodes it. PlaybackSource.post runs it on the io scheduler.
 */
package app.radio;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;

import app.ads2.DeviceTypes;

import app.common.NetworkUtils;
import app.common.NullableHolder;

import app.di4.AppContainer;

import app.files.ArticleImageUtils;

import app.reading.PageSizer;

import articles.ArticleImage;
import articles.Issue;
import articles.PageRect;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestFutureTarget;

import ep.odyssey.PdfDocument;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.Callable;

import logging.Logger;

import model.Article;

public final class ThumbnailLoader implements Callable {
    public final PlaybackSource owner;
    public final Article article;

    public ThumbnailLoader(PlaybackSource playbackSource, Article article) {
        this.owner = playbackSource;
        this.article = article;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws Exception {
        NullableHolder nullableHolder;
        PlaybackSource playbackSource = this.owner;
        Article article = this.article;
        File file = null;
        // Connectivity alone chooses the source: the network image when connected, local page
        // files otherwise.
        if (NetworkUtils.isConnected()) {
            Bitmap bitmap = null;
            // A null or empty image URL leaves bitmap null and gives a holder of null.
            if (!TextUtils.isEmpty(article.imageUrl)) {
                RequestBuilder requestBuilder = Glide.with(AppContainer.current().appContext.getApplicationContext()).asBitmap();
                // 150 percent is used when the article has no rect.
                int scale = 150;
                Rect rect = article.rect;
                if (rect != null) {
                    // Scale in percent so the image fits the screen width and half the screen height, at most 400
                    Point point = DeviceTypes.getScreenSize(AppContainer.current().appContext.getApplicationContext());
                    // For example, a 1080x1920 screen and a 500x300 rect give min(1030/500,
                    // 960/300) = 2.06, so the scale is 206.
                    scale = Math.min(400, (int) (Math.min((float) (point.x - 50) / rect.width(), point.y / 2.0f / rect.height()) * 100.0f));
                }
                // The separator is & when the URL already has a query, ? otherwise.
                // Integer.MIN_VALUE is Glide's original-size marker, and get blocks until the
                // bitmap loads.
                bitmap = (Bitmap) ((RequestFutureTarget) requestBuilder.load(article.imageUrl + (article.imageUrl.contains("?") ? "&" : "?") + "scale=" + scale).submit(Integer.MIN_VALUE, Integer.MIN_VALUE)).get();
            }
            nullableHolder = NullableHolder.of(bitmap);
        } else {
            PageSizer pageSizer = playbackSource.pageSizer;
            ArticleImage findBestPage = pageSizer.findBestPage(article.article);
            if (findBestPage != null) {
                // Starts at the sizer's max width and is divided by screen density when the page
                // has no rect, or is at least as wide as tall and at least 150 wide. With 1200 and
                // density 2, the width is 600.
                int i = pageSizer.maxWidth;
                PageRect pageRect = findBestPage.rect;
                if (pageRect == null || (pageRect.width >= pageRect.height && pageRect.width >= 150)) {
                    i = (int) (i / DeviceTypes.density);
                }
                // Without a page rect no file is looked up, so the holder ends up empty.
                if (pageRect != null) {
                    articles.Article article2 = findBestPage.region;
                    if (article2 != null) {
                        Issue issue = article2.issue;
                        // Issues without issue data go straight to ArticleImageUtils.
                        if (issue == null || issue.getIssueData() == null) {
                            file = ArticleImageUtils.getImageFile(findBestPage, i, true);
                        } else {
                            // The cache name joins issue key, article name, region guid and width
                            // with a fixed height of 1, as key_name_guid_w600h1.
                            File file2 = new File(issue.getIssueData().getSubDir("article_html_image/"), String.format(Locale.US, "%s_%s_%s_w%sh%s", issue.getIssueKey(), article2.getName(), findBestPage.regionGuid, Integer.valueOf(i), 1));
                            // A missing or zero-length cache file counts as absent.
                            if (file2.exists() && file2.length() != 0) {
                                file = file2;
                            } else {
                                try {
                                    // The support check sits inside the try, so any Throwable it
                                    // or the lookups raise is logged and leads to a plain
                                    // getImageFile retry.
                                    PdfDocument.isPDFSupported();
                                    file = ArticleImageUtils.getImageFile(findBestPage, i, true);
                                    if (file == null) {
                                        // When the width-based lookup finds nothing, the file is
                                        // looked up again through getArticleImageFile with 400.
                                        file = ArticleImageUtils.getArticleImageFile(findBestPage, 400);
                                    }
                                } catch (Throwable th) {
                                    Logger.log(th);
                                    file = ArticleImageUtils.getImageFile(findBestPage, i, true);
                                }
                            }
                        }
                    } else {
                        file = ArticleImageUtils.getImageFile(findBestPage, i, true);
                    }
                }
                // No file found, for example when the page has no rect, gives an empty holder.
                nullableHolder = file == null ? NullableHolder.EMPTY : NullableHolder.of(BitmapFactory.decodeFile(file.getAbsolutePath()));
            } else {
                nullableHolder = NullableHolder.EMPTY;
            }
        }
        return nullableHolder;
    }
}
