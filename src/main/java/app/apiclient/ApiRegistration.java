/*
 * Immutable holder tying an Api to its integer client id and the ClientRegistry it was registered
 * with.
 */
package app.apiclient;

import com.google.android.gms.common.api.Api;

public final class ApiRegistration {

    public final ClientRegistry registry;
    public final int clientId;
    public final Api<?> api;

    public ApiRegistration(ClientRegistry manager, int clientId2, Api<?> api2) {
        this.registry = manager;
        this.clientId = clientId2;
        this.api = api2;
    }
}
