package app.service;

import com.evsanor.pressreader.android.core.Service;

import app.di4.AppContainer;

/**
 * Reconnects the given service and resets the connector when no service ends up active.
 */
public final class ServiceRestartTask implements nr.a_2 {

    public final Service service;

    public ServiceRestartTask(Service service) {
        this.service = service;
    }

    @Override
    public final void run() {
        Service service = this.service;
        int mode = ServiceActions.mode;
        try {
            // The second argument is the negation of isActive, so it is true for an inactive
            // service.
            AppContainer.current().getServiceConnector().connect(service, !service.isActive);
            if (AppContainer.current().getServiceManager().getActiveService() == null) {
                AppContainer.current().getServiceConnector().reset();
            }
        } catch (Exception e) {
            wx.a_2.a.d(e);
        }
    }
}
