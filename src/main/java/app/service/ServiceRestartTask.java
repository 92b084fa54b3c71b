/*
 * RxJava Action that connects the given service through the app container's service connector,
 * passing true as the second argument when the service is not active. If the service manager then
 * has no current service, the connector is reset. Any exception is logged with Timber and
 * swallowed, so the Action completes normally.
 */
package app.service;

import com.evsanor.pressreader.android.core.Service;

import app.di4.AppContainer;
import io.reactivex.functions.Action;
import timber.log.Timber;

public final class ServiceRestartTask implements Action {

    public final Service service;

    public ServiceRestartTask(Service service) {
        this.service = service;
    }

    @Override
    public final void run() {
        Service service = this.service;
        int mode = ServiceActions.mode;
        try {
            AppContainer.current().getServiceConnector().connect(service, !service.isActive());
            if (AppContainer.current().getServiceManager().getCurrentService() == null) {
                AppContainer.current().getServiceConnector().reset();
            }
        } catch (Exception e) {
            Timber.e(e);
        }
    }
}
