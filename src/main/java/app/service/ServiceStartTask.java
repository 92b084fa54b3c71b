/*
 * RxJava Action that runs the same connect, then reset-if-no-current-service, sequence as
 * ServiceRestartTask, but first sets the preferences flag to true.
 */
package app.service;

import com.evsanor.pressreader.android.core.Service;

import app.di4.AppContainer;
import io.reactivex.functions.Action;
import timber.log.Timber;

public final class ServiceStartTask implements Action {

    public final Service service;

    public ServiceStartTask(Service service) {
        this.service = service;
    }

    @Override
    public final void run() {
        Service service = this.service;
        int mode = ServiceActions.mode;
        // This call sits outside the try, so a failure here reaches the caller and skips the
        // connect; failures in connect or reset are only logged.
        AppContainer.current().preferences.setFlag(true);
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
