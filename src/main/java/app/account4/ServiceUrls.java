package app.account4;

import android.net.Uri;
import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;

/**
 * Addresses that belong to a registered service.
 */
public final class ServiceUrls {

    private ServiceUrls() {
    }

    /**
     * The web viewer of the service for this user: the service's application address with the
     * service name and the activation; null without an application address.
     */
    public static String onlineViewUrl(Service service) {
        if (service == null || TextUtils.isEmpty(service.applicationUrl)) {
            return null;
        }
        Uri.Builder builder = Uri.parse(service.applicationUrl).buildUpon()
                .appendQueryParameter("service", service.getServiceName());
        if (!TextUtils.isEmpty(service.activationId)) {
            builder.appendQueryParameter("activation", service.activationId);
        }
        return builder.build().toString();
    }
}
