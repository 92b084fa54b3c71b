/*
 * Serves two unrelated roles with no state of its own, so both static instances behave the same:
 * as an RxJava Consumer it logs any Throwable it receives through Timber, and as a Firebase
 * version extractor it reports an app's minSdkVersion read from a Context.
 */
package app.articles2;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.google.firebase.platforminfo.LibraryVersionComponent;

import java.util.List;
import io.reactivex.functions.Consumer;
import timber.log.Timber;

public final class AppInfoProvider implements Consumer, LibraryVersionComponent.VersionExtractor {
    public static final AppInfoProvider defaultInstance = new AppInfoProvider();
    public static final AppInfoProvider secondInstance = new AppInfoProvider();

    /**
     * Appends the list's string form and then the single char, and returns the builder's whole
     * contents, including anything it held before.
     */
    public static String appendToString(StringBuilder builder, List list, char omittedString) {
        builder.append(list);
        builder.append(omittedString);
        return builder.toString();
    }

    @Override
    public String extract(Object context) {
        ApplicationInfo a = ((Context) context).getApplicationInfo();
        // A missing ApplicationInfo yields an empty string instead of a version number.
        return a != null ? String.valueOf(a.minSdkVersion) : "";
    }

    @Override
    public void accept(Object p1) {
        Throwable t = (Throwable) p1;
        Timber.e(t);
    }
}
