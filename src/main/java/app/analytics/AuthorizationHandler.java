package app.analytics;

import app.account3.DeviceAuthorizer;

/**
 * The service chooser of a device authorization: the choice is shown over the authorizer's
 * screen.
 */
public final class AuthorizationHandler extends ServiceChooser {

    public AuthorizationHandler(DeviceAuthorizer owner) {
        super(owner);
    }
}
