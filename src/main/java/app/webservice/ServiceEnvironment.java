package app.webservice;

import java.net.URI;
import java.util.HashMap;

/**
 * The servers the app can talk to, by server mode ("Productive" comes from R.string.server_path,
 * the test modes are paths on the same host), and the mode in use.
 */
public final class ServiceEnvironment {

    public static final HashMap<String, String> servers = new HashMap<>();
    public static String serverMode = "Productive";
    /** The scheme a server entry without one is reached with. */
    public static String protocol = "https";
    /** What the app tells the servers about itself, set at start-up. */
    public static Object clientInfo;

    private ServiceEnvironment() {
    }

    /**
     * The root of the current mode's server, ending with "/", or null when no server is set. A
     * mode given as a path is resolved against the "Productive" server's host.
     */
    public static String getServerUrl() {
        String server = servers.get(serverMode);
        if (server == null) {
            server = servers.get("Productive");
        }
        if (server == null || server.isEmpty()) {
            return null;
        }
        if (!server.contains("://")) {
            String productive = servers.get("Productive");
            if (productive != null && !productive.isEmpty() && !server.equals(productive)) {
                if (!productive.contains("://")) {
                    productive = protocol + "://" + productive;
                }
                server = URI.create(productive).resolve("/" + server).toString();
            } else {
                server = protocol + "://" + server;
            }
        }
        return server.endsWith("/") ? server : server + "/";
    }

    /** The server modes that can be chosen, in a fixed (sorted) order. */
    public static java.util.List<String> getServiceList() {
        java.util.List<String> modes = new java.util.ArrayList<>(servers.keySet());
        java.util.Collections.sort(modes);
        return modes;
    }
}
