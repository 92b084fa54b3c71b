package app.ads2;

import com.evsanor.pressreader.android.core.Service;

/**
 * The service the app works with now, for code that has no ServiceManager at hand. ServiceManager
 * keeps it up to date; null while no service is registered.
 */
public final class ActiveServiceHolder {

    private static volatile Service activeService;

    private ActiveServiceHolder() {
    }

    public static Service getActiveService() {
        return activeService;
    }

    public static void setActiveService(Service service) {
        activeService = service;
    }
}
