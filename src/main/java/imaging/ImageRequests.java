package imaging;

import android.text.TextUtils;

import com.bumptech.glide.load.model.GlideUrl;

/**
 * Builds the Glide model of an image server request from the server's base URL and the query of
 * an image spec.
 */
public final class ImageRequests {

    private ImageRequests() {
    }

    public static GlideUrl create(String baseUrl, String query) {
        if (TextUtils.isEmpty(query)) {
            return new GlideUrl(baseUrl);
        }
        return new GlideUrl(baseUrl + (baseUrl.contains("?") ? "&" : "?") + query);
    }
}
