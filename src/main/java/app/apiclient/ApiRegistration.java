package app.apiclient;

/**
 * Immutable link between a registry, a client id and one api.
 */
public final class ApiRegistration {

    public final ClientRegistry registry;
    public final int clientId;
    public final com.google.android.gms.common.api.b_2<?> api;

    public ApiRegistration(ClientRegistry manager, int clientId2, com.google.android.gms.common.api.b_2<?> api2) {
        this.registry = manager;
        this.clientId = clientId2;
        this.api = api2;
    }
}
