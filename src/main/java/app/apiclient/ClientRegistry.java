/*
 * Creates and keeps one ApiRegistration per api, each tied back to this registry and the given
 * client id.
 */
package app.apiclient;

import com.google.android.gms.common.api.Api;

import java.util.HashMap;
import java.util.Map;

/**
 * The apis each client was registered for, by api.
 */
public final class ClientRegistry {
    private final Map<Api<?>, ApiRegistration> registrations = new HashMap<>();

    public final ApiRegistration register(int clientId, Api<?> api) {
        ApiRegistration registration = new ApiRegistration(this, clientId, api);
        // Registering an api again replaces its earlier entry in the map, so only the latest
        // client id is kept for that api.
        registrations.put(api, registration);
        return registration;
    }
}
