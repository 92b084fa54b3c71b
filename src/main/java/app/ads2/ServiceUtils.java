package app.ads2;

import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;

import app.webservice.ServiceEnvironment;

/**
 * Where the catalog is asked for: the active service's server, else the environment's server.
 */
public final class ServiceUtils {

    private ServiceUtils() {
    }

    public static String getCatalogUri() {
        Service service = ActiveServiceHolder.getActiveService();
        if (service != null && !TextUtils.isEmpty(service.url)) {
            return service.url;
        }
        return ServiceEnvironment.getServerUrl();
    }
}
