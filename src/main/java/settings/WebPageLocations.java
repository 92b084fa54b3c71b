package settings;

import com.evsanor.pressreader.android.core.Service;

import java.io.File;

/**
 * Where the text view's web pages are found, and the service address handed to their scripts.
 */
public final class WebPageLocations {

    /** The folder of the web runtime's pages (popups.html): the Runtime/WebView assets. */
    public static final class DirHolder {
        public File getDir() {
            return new File("/android_asset/Runtime/WebView");
        }
    }

    /** The base address of a service, for the scripts' requests. */
    public static final class UrlProvider {
        public String serviceUrl(Service service) {
            return items.ServiceBaseUrls.INSTANCE.getBaseUrl(service);
        }
    }

    public static final DirHolder dirHolder = new DirHolder();
    public static final UrlProvider urlProvider = new UrlProvider();

    private WebPageLocations() {
    }
}
