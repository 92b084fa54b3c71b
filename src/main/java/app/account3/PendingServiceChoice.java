package app.account3;

import java.util.List;

/**
 * What the service chooser needs to go on once the user picked one of several services: the
 * presenter, the credentials and the service names in the order the dialog lists them.
 */
public final class PendingServiceChoice implements DeviceAuthorizer.AuthorizationMarker {
    public final DeviceAuthorizer presenter;
    public final String username;
    public final String password;
    public final String token;
    public final List<String> services;

    public PendingServiceChoice(DeviceAuthorizer presenter, String username, String password, String token, List<String> services) {
        this.presenter = presenter;
        this.username = username;
        this.password = password;
        this.token = token;
        this.services = services;
    }
}
