/*
 * Produces article images in three ways. It can crop an article's region out of its page image,
 * taking the page from the issue's pages folder or its archive, and cache the crop as a JPEG in
 * the issue's storage. It can also build an image URL and download that image into the shared
 * "common" storage folder, using the URL-derived file name as the cache key. Finally, it can stamp
 * a white video icon onto the centre of a thumbnail.
 */
package app.files;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.core.content.ContextCompat;

import app.account4.ServerRequest;
import app.ads2.DeviceTypes;
import articles.Article;
import articles.ArticleImage;
import articles.Page;
import app.common.NetworkUtils;
import app.di4.AppContainer;
import items.ServiceBaseUrls;
import logging.Logger;
import utils.BitmapUtils;
import utils.FileNameUtils;

import com.evsanor.camdennews.android.R;
import com.evsanor.pressreader.android.core.SessionManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ArticleImageUtils {

	/**
	 * Draws into originalThumbnail in place, so the bitmap must be mutable. The icon is 48 dp
	 * square; at density 2 it is 96 px, and on a 200x150 thumbnail it lands at offset (52, 27).
	 * SRC_IN tints every opaque icon pixel white while keeping the icon's alpha.
	 */
	public static void drawVideoIcon(Bitmap originalThumbnail) {
		Context context = AppContainer.current().appContext;
		@DrawableRes int drawableRes = R.drawable.ic_video;
		Drawable iconDrawable = ContextCompat.getDrawable(context,
				drawableRes);
		int iconSize = (int) (48 * DeviceTypes.density);

		Bitmap videoIcon = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(videoIcon);
		iconDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		iconDrawable.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));
		iconDrawable.draw(canvas);
		canvas.setBitmap(null); // detach the icon bitmap from the canvas
		canvas = new Canvas(originalThumbnail);
		canvas.drawBitmap(videoIcon, (canvas.getWidth() - iconSize) * 1f / 2, (canvas.getHeight() - iconSize) * 1f / 2, null);
		canvas.setBitmap(null); // detach the thumbnail bitmap from the canvas
		// The temporary icon bitmap is freed once it has been drawn onto the thumbnail.
		videoIcon.recycle();
	}

	/**
	 * Returns the cached crop when it exists and is non-empty. Otherwise it builds the crop and
	 * returns it. It returns null for a null article or rect, or after any logged failure,
	 * including OutOfMemoryError.
	 */
	@WorkerThread
	@Nullable
	public static File getArticleImageFile(ArticleImage article, int width) {
		if (article == null || article.rect == null) {
			return null;
		}

		Article parent = article.region;
		Page page = parent.getPage();
		int pageNumber = page.number;
		File cacheDir = parent.issue.getStorage().getDir("article_html_image/");
		// The cache name joins the issue id, article name, region guid and a size bucket. Every
		// width other than 400 maps to 100, so width 250 shares the "_100" file.
		String filename = String.format(Locale.US, "%s_%s_%s_%s",
				parent.issue.getId(),
				parent.getName(),
				article.regionGuid,
				(width == 400 ? 400 : 100)
		);

		File imageFile = new File(cacheDir, filename);
		// A zero-length file, such as one left by an earlier failed write, counts as absent and is
		// rebuilt.
		if (imageFile.exists() && imageFile.length() != 0) {
			return imageFile;
		}


		Bitmap source = null;
		Bitmap result = null;
		ZipFile fileArchive = null;
		BufferedInputStream in = null;
		BitmapFactory.Options decodeOptions = null;

		try {
			// Only 400-width requests try the page background in the pages folder first. All other
			// widths read from the archive.
			if (width == 400) {
				if (parent.issue.getStorage().getPagesDir().exists()) {
					source = BitmapUtils.decode(parent.issue.getStorage().getPagesDir(), "p" + pageNumber + "_bg.jpg");
				}
			}

			// Archive entries are tried in order: pN.jpg, then pN.png, then pN_bg.jpg.
			if (source == null) {
				fileArchive = new ZipFile(parent.issue.getStorage().getArchiveFile());
				ZipEntry entry = fileArchive.getEntry("p" + pageNumber + ".jpg");
				if (entry == null) {
					entry = fileArchive.getEntry("p" + pageNumber + ".png");
					if (entry == null) {
						entry = fileArchive.getEntry("p" + pageNumber + "_bg.jpg");
					}
				}
				decodeOptions = new BitmapFactory.Options();
				// The bitmap is requested mutable so the foreground layer can be painted onto it
				// with a Canvas.
				decodeOptions.inMutable = true;
				in = new BufferedInputStream(fileArchive.getInputStream(entry));
				source = BitmapFactory.decodeStream(in, null, decodeOptions);

				// draw the page foreground layer over the background, if the archive has one
				ZipEntry entryFirmPage = fileArchive.getEntry("p" + pageNumber + "_fg.png");
				if (entryFirmPage != null) {
					// If the decoder still returned an immutable bitmap, a mutable RGB_565 copy
					// replaces it before drawing.
					if (!source.isMutable()) {
						Bitmap alternative = source.copy(Bitmap.Config.RGB_565, true);
						source.recycle();
						source = alternative;
					}

					BufferedInputStream firmPageStream = null;
					try {
						firmPageStream = new BufferedInputStream(fileArchive.getInputStream(entryFirmPage));
						Canvas canvas = new Canvas(source);
						Bitmap firmPage = BitmapFactory.decodeStream(firmPageStream);
						canvas.drawBitmap(firmPage, 0, 0, null);
					} catch (OutOfMemoryError | Exception e) {
						Logger.error(e);
					} finally {
						if (firmPageStream != null) {
							try {
								firmPageStream.close();
							} catch (IOException e) {
								Logger.error(e);
							}
						}
					}
				}
			}

			// The scale maps page coordinates to pixels. A 1600 px image with page bounds 800 wide
			// gives scale 2, so rect (10,20,110,220) becomes (20,40,220,440).
			float scale = (float) source.getWidth() / page.bounds.width;
			RectF imageRect = article.rect.scaled(scale);
			// The rectangle is clamped to the bitmap because Bitmap.createBitmap throws when the
			// region extends past the source.
			if (imageRect.right > source.getWidth()) {
				imageRect = new RectF(imageRect.left, imageRect.top, source.getWidth(), imageRect.bottom);
			}
			if (imageRect.bottom > source.getHeight()) {
				imageRect = new RectF(imageRect.left, imageRect.top, imageRect.right, source.getHeight());
			}

			if (imageRect.left < 0) {
				imageRect.left = 0;
			}
			if (imageRect.top < 0) {
				imageRect.top = 0;
			}

			result = Bitmap.createBitmap(source, (int) imageRect.left, (int) imageRect.top, (int) imageRect.width(), (int) imageRect.height());

			// createBitmap can hand back the source itself when the region covers it unchanged.
			// Recycling it then would destroy the result.
			if (result != source) {
				source.recycle();
			}

			FileOutputStream out = new FileOutputStream(imageFile);
			try {
				// Compression uses JPEG quality 80. The stream is closed in finally even if
				// compress throws.
				result.compress(Bitmap.CompressFormat.JPEG, 80, out);
				result.recycle();
			} finally {
				out.close();
			}

			return imageFile;
		} catch (OutOfMemoryError | Exception ex) {
			Logger.error(ex);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ioe) {
					Logger.error(ioe);
				}
			}
			if (fileArchive != null) {
				try {
					fileArchive.close();
				} catch (IOException ioe) {
					Logger.error(ioe);
				}
			}
		}
		return null;
	}

	/**
	 * A cached file with non-zero length is returned directly. Otherwise the image is downloaded
	 * from the current service only while the network is connected. Any throwable, an empty
	 * article URL or a failed download yields null.
	 */
	@Nullable
	@WorkerThread
	@Deprecated
	public static File getImageFile(ArticleImage article, int width, boolean fullSized) {
		if (TextUtils.isEmpty(article.buildUrl())) {
			return null;
		}

		try {
			String url = buildImageUrl(article, width, fullSized);
			File imageFile = new File(SessionManager.getStorageDir("common"), FileNameUtils.fromUrl(new URL(url).toString()));
			if (imageFile.length() > 0) {
				return imageFile;
			}
			if (NetworkUtils.isConnected() && ServerRequest.downloadContent(AppContainer.current().getServiceManager().getCurrentService(), url, imageFile)) {
				return imageFile;
			}
		} catch (Throwable e) {
			Logger.error(e);
		}
		return null;
	}

	/**
	 * An empty URL is returned unchanged. With fullSized, a scale percentage is added using
	 * integer division capped at 400: width 300 on rect width 100 gives 300, and width 600 gives
	 * 400. Protocol-relative URLs get "http:", and other non-http paths get the current service's
	 * base URL prefixed.
	 */
	@NonNull
	public static String buildImageUrl(ArticleImage article, int width, boolean fullSized) {
		String url = article.buildUrl();

		if (TextUtils.isEmpty(url)) {
			return url;
		}

		if (fullSized && article.rect != null && article.rect.width > 0 && width > 0) {
			StringBuilder urlBuilder = new StringBuilder(url);
			// "&" is used when the URL already has a query string, otherwise "?".
			url = urlBuilder.append(url.contains("?") ? "&" : "?").append("scale=").append(Math.min(400, (width * 100) / article.rect.width)).toString();
		}
		if (url.startsWith("//")) {
			url = String.format("%s%s", "http:", url);
		}
		if (!url.startsWith("http")) {
			url = ServiceBaseUrls.INSTANCE.getBaseUrl(AppContainer.current().getServiceManager().getCurrentService()) + url;
		}
		return url;
	}
}
