package com.evsanor.pressreader.android.core.net;

import com.evsanor.pressreader.android.core.Service;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The service tokens of the web API: a token authenticates the account of a service on the REST
 * and web endpoints. Tokens are kept per service until they expire and fetched again then. All
 * methods block: callers run them off the main thread.
 */
public final class AuthService {

    /** The server gave no token. */
    public static class TokenRetrievalException extends Exception {
        public TokenRetrievalException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    private static final long TOKEN_LIFETIME_MS = 30 * 60 * 1000L;

    private static final class CachedToken {
        final String token;
        final long expires;

        CachedToken(String token, long expires) {
            this.token = token;
            this.expires = expires;
        }
    }

    private static final Map<Long, CachedToken> tokens = new ConcurrentHashMap<>();

    private AuthService() {
    }

    /** The service's token: the kept one while it is valid, else a new one; null when none can be had. */
    public static String getToken(Service service) {
        if (service == null) {
            return null;
        }
        CachedToken cached = tokens.get(service.id);
        if (cached != null && cached.expires > System.currentTimeMillis()) {
            return cached.token;
        }
        try {
            return retrieveToken(service);
        } catch (TokenRetrievalException e) {
            return null;
        }
    }

    /** A new token from the server, whatever is kept; null without a service or when offline. */
    public static String getOnlineToken(Service service) {
        if (service == null || service.isOffline()) {
            return null;
        }
        try {
            return retrieveToken(service);
        } catch (TokenRetrievalException e) {
            return null;
        }
    }

    /** Asks the server for a new token and keeps it. */
    public static String retrieveToken(Service service) throws TokenRetrievalException {
        try {
            JsonElement answer = new RestRequest(service, "v1/auth/token").post().blockingGet();
            String token = readString(answer, "token");
            if (token == null) {
                throw new TokenRetrievalException("No token in the answer", null);
            }
            tokens.put(service.id, new CachedToken(token, System.currentTimeMillis() + TOKEN_LIFETIME_MS));
            return token;
        } catch (RuntimeException e) {
            throw new TokenRetrievalException("Token request failed", e);
        }
    }

    /**
     * A one-time ticket that signs the account in on the web pages; with refresh the kept token is
     * renewed first. Null when none can be had.
     */
    public static String getAuthTicket(boolean refresh, Service service) {
        String token = refresh ? getOnlineToken(service) : getToken(service);
        if (token == null) {
            return null;
        }
        try {
            RestRequest request = new RestRequest(service, "v1/auth/ticket");
            request.addQueryParam("accessToken", token);
            return readString(request.get().blockingGet(), "ticket");
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String readString(JsonElement answer, String key) {
        if (answer == null || !answer.isJsonObject()) {
            return null;
        }
        JsonObject object = answer.getAsJsonObject();
        JsonElement value = object.get(key);
        return value != null && value.isJsonPrimitive() ? value.getAsString() : null;
    }
}
