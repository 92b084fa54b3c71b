/*
 * Bridges a device authorizer's progress callbacks to an authorization controller, showing its
 * progress indicator on start() and hiding it on stop().
 */
package app.account2;

import app.account3.DeviceAuthorizer;

public final class ServiceToggleListener implements DeviceAuthorizer.ProgressCallback {
    public final AuthorizationController controller;

    @Override
    public final void start() {
        AuthorizationController.showProgress(this.controller, true);
    }

    @Override
    public final void stop() {
        AuthorizationController.showProgress(this.controller, false);
    }

    public ServiceToggleListener(AuthorizationController authorizationController) {
        this.controller = authorizationController;
    }
}
