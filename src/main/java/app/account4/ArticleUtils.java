/*
 * Holds a fixed table of article report reason labels keyed 0 to 4, and builds the GET request
 * that fetches an article's direct link.
 */
package app.account4;

import android.util.SparseArray;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;

import io.reactivex.Single;

import mapping.DirectLinkMapper;

public final class ArticleUtils {

    public static SparseArray<String> reportReasons = new SparseArray<>();

    static {
        reportReasons.put(0, "Spam");
        reportReasons.put(1, "Unlawful");
        reportReasons.put(2, "Harassment");
        reportReasons.put(3, "Indecent");
        reportReasons.put(4, "Irrelevant");
    }

    /**
     * The first string fills the article path segment as given, so v1/articles/abc/directlink/ for
     * "abc", and the second string goes only to DirectLinkMapper.
     */
    public static Single<String> getDirectLink(Service service, String str, String str2) {
        return new RestRequest(service, String.format("v1/articles/%s/directlink/", str)).get().map(new DirectLinkMapper(str2, 0));
    }
}
