/*
 * Builds an XML request for a server command, posts it over HTTP and parses the reply either into
 * an XmlNode tree or through SAX listeners, a choice made at construction. buildRequestXml yields
 * a template, which sendRequest fills with the command and with the authentication part from
 * buildServiceXml. The server URL is either passed in or resolved through serverResolver from the
 * serverUrls entry named by currentServer, and some connection failures move to the next host and
 * retry. Commands found in replies go into the shared pendingCommands queue, from which
 * handleReloadCatalog takes reload requests. Static helpers also download content or SAX-parse it
 * over plain GET.
 */
package app.account4;

import android.net.TrafficStats;
import android.sax.Element;
import android.sax.RootElement;
import android.text.TextUtils;
import android.util.Xml;

import app.ads2.DeviceTypes;
import app.bus.EventBus;
import app.catalog.CatalogCache;
import app.catalog.Language;
import app.click.StartupFlags;
import app.common.NetworkUtils;
import app.common.ValueHolder;
import app.account3.AccountDeviceParser;
import app.account3.SettingsTextListener;
import app.account3.TextSetterListener;
import app.di4.AppContainer;
import app.events.ServiceKey;
import app.events.ServiceLookupKey;
import app.factory2.AppConfiguration;
import streams.StreamUtils;
import logging.Logger;
import app.network.HostResolver;
import app.xml.XmlNode;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.exception.DeviceLimitException;
import com.evsanor.pressreader.android.core.net.exception.ResponseException;
import com.evsanor.pressreader.android.devicemanagement.model.AccountDevice;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;

import javax.net.ssl.SSLException;

import org.xml.sax.ContentHandler;

public final class ServerRequest {
    /**
     * Key into serverUrls for the server in use; getServerUrl and the switch log both look it up
     * there.
     */
    public static String currentServer;
    /**
     * Picked once at class load from the startup flag; getServerUrl synchronizes on it and waits
     * on its monitor while it is running.
     */
    public static final HostResolver serverResolver = StartupFlags.requestToLocalhost.get() ? new LocalHostResolver() : new ProxyHostResolver();
    public static final HashMap<String, String> serverUrls = new HashMap<>();
    /**
     * Commands sent back by the server; every access in this class synchronizes on the list
     * itself.
     */
    public static final LinkedList<Command> pendingCommands = new LinkedList<>();
    /**
     * Must be assigned before the first request is built, because the constructor unboxes it and
     * refuses to run when it is true.
     */
    public static Boolean isInstantApp;
    public String command;
    /**
     * Chooses the parse mode: true fills dataTree and then runs parseResponse, and false feeds the
     * SAX listeners on rootElement.
     */
    public boolean useDataTree;
    /**
     * Appended after the service XML, or sent alone when service info is off or there is no
     * service.
     */
    public String extraXml;
    /**
     * When false, buildServiceXml emits only extraXml.
     */
    public boolean sendServiceInfo;
    /**
     * When false, buildRequestXml leaves out the client-info block.
     */
    public boolean sendClientInfo;
    /** Lets the HTTP stack answer from its cache; off unless a caller turns it on. */
    public boolean cacheable;

    public XmlNode dataTree;
    public RootElement rootElement;
    public XmlNode response;
    public Element responseElement;
    /**
     * Zero means success; after the reply is parsed, sendRequest maps nonzero values to events or
     * exceptions.
     */
    public int errorCode;
    public String errorMessage;
    /**
     * Handed, together with deviceLimitToken, to DeviceLimitException for codes 201 and 202.
     */
    public ArrayList<AccountDevice> devices;
    public String deviceLimitToken;
    //region Lifecycle

    public ServerRequest(String command, boolean useDataTree) {
        extraXml = "";

        sendServiceInfo = true;
        sendClientInfo = true;

        devices = new ArrayList();
        deviceLimitToken = null;

        // A null value here fails on unboxing, so the flag must be assigned before the first
        // request.
        if(isInstantApp) {
            throw new RuntimeException("Not supported for instant apps");
        }

        // An empty or null command ends construction with a NullPointerException, because throwing
        // null does that.
        if (TextUtils.isEmpty(command)) {
            throw null;
        }

        this.command = command;
        this.useDataTree = useDataTree;


        if (useDataTree) {
            dataTree = new XmlNode();
        } else {
            // SAX mode wires its listeners once on the nd root; a ValueHolder shares the command
            // being read between the start listener of command and the text listener of its data
            // child.
            rootElement = new RootElement("nd");

            Element commandElement = rootElement.getChild("command");
            final ValueHolder<Command> currentCommand = new ValueHolder<>();
            commandElement.setStartElementListener(new NameListener(currentCommand));
            commandElement.getChild("data").setEndTextElementListener(new SettingsTextListener(currentCommand, 2));

            // Each response listener is given this request, so values parsed during Xml.parse can
            // reach it.
            responseElement = rootElement.getChild("response");
            responseElement.setStartElementListener(new ResponseStartListener(this));
            responseElement.getChild("error-code").setEndTextElementListener(new TextSetterListener(this, 2));
            responseElement.getChild("error-message").setEndTextElementListener(new TextSetter(this));

            responseElement.getChild("user-activations").getChild("activation").setStartElementListener(new AccountDeviceParser(this, 1));
            responseElement.getChild("user-activations").getChild("user-name").setTextElementListener(new UserNameListener(this));

        }
    }

    //endregion

    public static boolean downloadContent(Service rsConn, String url, File saveFile) {
        // Returns true only after a 200 reply has been copied into saveFile; any other status or
        // any Throwable gives false, and the finally block then deletes the file and closes the
        // stream and connection.
        InputStream is = null;
        HttpURLConnection connection = null;
        boolean ok = false;

        try {
            connection = openConnection2(url);

            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                is = connection.getInputStream();

                StreamUtils.copyToFile(is, saveFile.getAbsolutePath());

                if (rsConn != null) {
                    // Recorded only when the download completes.
                    rsConn.lastDownloadTime = System.currentTimeMillis();
                }

                ok = true;
            }

            return ok;
        } catch (Throwable e) {
            Logger.TaggedLogger log = Logger.logger;
            log.setTag("HttpRequestHelper");
            log.error(e, "downloadContent failed from " + url);
            return false;
        } finally {
            // Only an incomplete download is removed.
            if (!ok) {
                saveFile.delete();
            }
            StreamUtils.closeQuietly(is);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public static HttpURLConnection openConnection2(String url) throws MalformedURLException, ProtocolException {
        try {
            HttpURLConnection conn;
            // Configured as a GET with redirects followed and 30-second connect and read timeouts;
            // the request goes out only when the caller asks for the response.
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setInstanceFollowRedirects(true);
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setRequestMethod("GET");
            return conn;
        } catch (Throwable thrown) {
            // Any failure, checked or not, leaves unchanged through sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    public static void parseContent(String url, ContentHandler contentHandler) throws MalformedURLException, ProtocolException {
        HttpURLConnection conn = openConnection2(url);

        InputStream is = null;
        try {
            is = conn.getInputStream();

            // With debug logging on, the whole body is read into a string for the log before
            // parsing; readLine drops the line breaks, so the parser sees the lines joined
            // together.
            if (AppContainer.current().getAppState().isDebugLogging()) {
                BufferedReader r = new BufferedReader(new InputStreamReader(is));
                StringBuilder total = new StringBuilder();
                while (true) {
                    String line = r.readLine();
                    if (line == null) {
                        break;
                    }
                    total.append(line);
                }

                String sb = total.toString();
                Logger.TaggedLogger log = Logger.logger;
                log.setTag("HttpRequestHelper");
                log.debug(url + "->\n" + sb);
                Xml.parse(sb, contentHandler);

            } else {
                Xml.parse(is, Xml.Encoding.UTF_8, contentHandler);
            }

        } catch (Exception e) {
            Logger.TaggedLogger log = Logger.logger;
            log.setTag("HttpRequestHelper");
            log.error(e, "getContent failed from " + url);
            // The error is logged and then rethrown unchanged; the finally block still closes the
            // stream and disconnects.
            throw sneakyThrow(e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Logger.error(e);
                }
            }
            conn.disconnect();
        }
    }

    public static String getServerUrl(Service service) {
        // A service's own URL wins; otherwise the shared resolver maps the serverUrls entry of
        // currentServer.
        if (service != null && !TextUtils.isEmpty(service.url)) {
            return service.url;
        }

        synchronized (serverResolver) {
            // Waits while host resolution runs, in steps of up to 60 seconds. An interrupt is
            // reported, the interrupt status is restored and the wait ends.
            while (serverResolver.isRunning()) {
                try {
                    // The wait is bounded, so the loop checks isRunning again at least once a
                    // minute, even without a notify.
                    serverResolver.wait(60000);
                } catch (InterruptedException e) {
                    Logger.error(e);
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }

        // serverUrls.get yields null when currentServer has no entry.
        return serverResolver.resolve(serverUrls.get(currentServer));
    }

    public static String[] getServerNames() {
        // Names come out in HashMap key order, which is unspecified and need not match insertion
        // order.
        String[] list = new String[serverUrls.size()];
        int i = 0;
        Iterator<String> it = serverUrls.keySet().iterator();
        while (it.hasNext()) {
            list[i] = it.next();
            i++;
        }
        return list;
    }

    public final String buildServiceXml(Service service) {
        String str;
        // Example: service S, user U, activation A and client number 7 give
        // <service-name>S</service-name><authentication><user-name>U</user-name><activation-number>A</activation-number><client-number>7</client-number></authentication>
        // followed by extraXml; extra is always empty, so nothing more is added inside
        // authentication.
        if (sendServiceInfo && service != null) {
            String extra = "";

            str = (String.format(Locale.US, "<service-name>%s</service-name><authentication><user-name>%s</user-name><activation-number>%s</activation-number><client-number>%d</client-number>%s</authentication>", new Object[]{
                    escapeXml(service.getServiceName()),
                    escapeXml(service.userName),
                    service.activationNumber,
                    Integer.valueOf(AppContainer.current().environmentConfig.getClientNumber()),
                    extra}) + this.extraXml);
        } else {
            str = this.extraXml;
        }
        return str;
    }

    public final String buildRequestXml() {
        String defaultServiceName = AppContainer.current().environmentConfig.defaultServiceName;
        AppConfiguration.Common appCommon = AppContainer.current().getAppConfiguration().common;
        // The result is itself a format template: here %%s becomes %s, which leaves two slots for
        // the second format in sendRequest, the request type and its body.
        if (sendClientInfo) {
            return String.format("<?xml version='1.0' encoding='UTF-8'?><nd version='1.0'><client-info><software>PRAndroid</software><version>%s</version><app-version>%s</app-version><client-type>PC</client-type><client-subtype>%s</client-subtype><system-manufacturer>%s</system-manufacturer><system-model>%s</system-model><system-platform>%s</system-platform><installkey1>%s</installkey1><client-locale-language>%s</client-locale-language><client-locale-country>%s</client-locale-country><client-locale-variant>%s</client-locale-variant><application-id>%s</application-id><default-service-name>%s</default-service-name><device-token>%s</device-token></client-info><request id='0' type='%%s'>%%s</request></nd>", new Object[]{
                    escapeXml(appCommon.useBuildVersion ? AppContainer.current().environmentConfig.buildVersion : AppContainer.current().environmentConfig.appVersion),
                    escapeXml(AppContainer.current().environmentConfig.appVersion),
                    escapeXml(DeviceTypes.isTablet() ? "AndroidTablet" : "AndroidPhone"),
                    escapeXml(AppContainer.current().environmentConfig.manufacturer),
                    escapeXml(AppContainer.current().environmentConfig.model),
                    escapeXml(AppContainer.current().environmentConfig.platform),
                    escapeXml(AppContainer.current().environmentConfig.deviceId),
                    escapeXml(Language.normalizeLanguage(Locale.getDefault().getLanguage())),
                    escapeXml(Locale.getDefault().getCountry()),
                    escapeXml(Locale.getDefault().getVariant()),
                    escapeXml(AppContainer.current().appContext.getPackageName()),
                    escapeXml(defaultServiceName),
                    escapeXml(AppContainer.current().getAppState().getPushId())});
        }
        // Without client info, the template already has its two %s slots and is returned without
        // formatting.
        return "<?xml version='1.0' encoding='UTF-8'?><nd version='1.0'><request id='0' type='%s'>%s</request></nd>";
    }

    public final void handleReloadCatalog(Service service) {
        ArrayList<Command> pendingCmds;
        // The queue is copied under the lock so it can be scanned without holding it; per call,
        // only the first ReloadCatalog command is removed and acted on by refreshing the service's
        // catalog, and any later ones stay queued.
        synchronized (pendingCommands) {
            pendingCmds = new ArrayList<>(pendingCommands);
        }

        for (Command pCmd : pendingCmds) {
            if (Command.CommandType.ReloadCatalog.equals(pCmd.type)) {
                synchronized (pendingCommands) {
                    pendingCommands.remove(pCmd);
                }
                CatalogCache.getOrCreateCatalog(service, false).refresh(true);
                return;
            }
        }
    }

    public final void parseResponse() {
        // Top-level command nodes are queued with their type taken from the name attribute and
        // their value from the first child's text; a response node sets response and, where
        // present, the error code and message, and Integer.parseInt throws on a non-numeric code.
        for (XmlNode node : this.dataTree.children) {
            if (node.name.equals("command")) {
                Command command = new Command();
                command.setType(node.getAttribute("name"));
                command.value = node.children.get(0).text;
                synchronized (pendingCommands) {
                    pendingCommands.add(command);
                }
            } else if (node.name.equals("response")) {
                this.response = node;
                if (this.response.hasChild("error-code")) {
                    this.errorCode = Integer.parseInt(this.response.getChild("error-code").text);
                }
                if (this.response.hasChild("error-message")) {
                    this.errorMessage = this.response.getChild("error-message").text;
                }
            }
        }
    }

    public final void sendRequest(Service service, String url, int connectTimeout, int readTimeout) {
        try {
            String serverUrl = url;
            HttpURLConnection conn = null;

            InputStream is = null;
            try {
                TrafficStats.setThreadStatsTag(1);

                // Fails before any connection when offline, and when service info would be sent
                // for an invalid service.
                if (!NetworkUtils.isConnected()) {
                    throw new IOException("No network connection");
                }

                if (sendServiceInfo && service != null && !service.isValid()) {
                    throw new IllegalArgumentException("Service is not valid");
                }

                // An empty url means one is resolved here; that same empty url is also what
                // permits a server switch on failure.
                if (TextUtils.isEmpty(serverUrl)) {
                    serverUrl = getServerUrl(service);
                }
                URL urlObject = new URL(serverUrl);

                String requestXml = null;
                try {
                    conn = (HttpURLConnection) urlObject.openConnection();

                    conn.setUseCaches(cacheable);
                    conn.setInstanceFollowRedirects(true);
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Content-Type", "text/xml; charset=\"utf-8\"");
                    conn.setDoOutput(true);
                    conn.setConnectTimeout(connectTimeout);
                    conn.setReadTimeout(readTimeout);
                    conn.setRequestProperty("User-Agent", AppContainer.current().environmentConfig != null ? AppContainer.current().environmentConfig.userAgent : "");

                    // try-with-resources closes the raw stream after the writer is closed; the
                    // inner catch still closes the writer on failure and attaches any close error
                    // as suppressed.
                    try (OutputStream os = conn.getOutputStream()) {
                        OutputStreamWriter writer = new OutputStreamWriter(os, "UTF-8");
                        try {
                            // Both the command and the service XML are inserted into the template
                            // as they are. Only the request part is formatted a second time, so a
                            // % in the client-info values is kept as it is.
                            String requestTemplate = buildRequestXml();
                            // Example: with command get-titles and service part X, the text from
                            // <request id='0' onward becomes <request id='0'
                            // type='get-titles'>X</request></nd>, while the client-info prefix
                            // stays as it is.
                            int requestStart = requestTemplate.lastIndexOf("<request id='0'");
                            requestXml = requestTemplate.substring(0, requestStart) + String.format(requestTemplate.substring(requestStart), command, buildServiceXml(service));
                            writer.write(requestXml);
                        } catch (Throwable writeThrowable) {
                            try {
                                writer.close();
                            } catch (Throwable closeThrowable) {
                                writeThrowable.addSuppressed(closeThrowable);
                            }
                            throw writeThrowable;
                        }
                        writer.close();
                    }

                    Logger.TaggedLogger requestLog = Logger.logger;
                    requestLog.setTag("HttpRequestHelper");
                    requestLog.debug(command + "@" + serverUrl + " [RQ]: " + requestXml);

                    long beginRequest = System.currentTimeMillis();

                    is = conn.getInputStream();

                    // Only get-titles with debug logging off is parsed straight from the stream;
                    // every other case buffers the body first, so it can be logged with its timing
                    // and the wc header.
                    if ("get-titles".equals(command) && !AppContainer.current().getAppState().isDebugLogging()) {
                        if (useDataTree) {
                            dataTree.parse(is);
                            parseResponse();
                        } else {
                            Xml.parse(is, Xml.Encoding.UTF_8, rootElement.getContentHandler());
                        }
                    } else {

                        BufferedReader r = new BufferedReader(new InputStreamReader(is));
                        StringBuilder total = new StringBuilder();
                        while (true) {
                            String line = r.readLine();
                            if (line == null) {
                                break;
                            }
                            total.append(line);
                        }
                        r.close();

                        String responseXml = total.toString();
                        // Timing starts after the body has been written and logged, so the figure
                        // covers waiting for and reading the reply.
                        Logger.setTag("HttpRequestHelper").verbose(command + "@" + serverUrl + " (wc:" + conn.getHeaderFields().get("wc") + "), " + (System.currentTimeMillis() - beginRequest) + "ms, [RS]: " + responseXml);

                        if (useDataTree) {
                            dataTree.parseText(responseXml);
                            parseResponse();
                        } else {
                            Xml.parse(responseXml, rootElement.getContentHandler());
                        }
                    }

                    // The service is saved in both branches; only a successful reply that carried
                    // service info for a service that is still not authorized also notifies the
                    // service manager.
                    if (service != null) {
                        service.updateStatus();

                        if (errorCode == 0 && !service.isAuthorized() && sendServiceInfo) {
                            service.save();
                            AppContainer.current().getServiceManager().notifyServicesChanged();
                        } else {
                            service.save();
                        }
                    }
                } catch (SocketTimeoutException | SSLException | ConnectException e) {
                    Logger.error(e);
                    // Without an explicit URL, retry on the next server if one is available.
                    if (TextUtils.isEmpty(url) && canSwitchServer()) {
                        Logger.TaggedLogger log = Logger.logger;
                        log.setTag("HttpRequestHelper");
                        log.log("Switching server to " + serverResolver.resolve(serverUrls.get(currentServer)) + ", Reason: " + e.getMessage());
                        // The retry goes to the host canSwitchServer has just moved to; retries go
                        // on while it returns true, and once it returns false the exception is
                        // rethrown.
                        sendRequest(service, url, connectTimeout, readTimeout);
                        return;
                    } else {
                        throw e;
                    }
                } catch (FileNotFoundException e) {
                    Logger.TaggedLogger log = Logger.logger;
                    log.setTag("HttpRequestHelper");
                    // HttpURLConnection reports some error statuses, such as 404, this way, so the
                    // status and the error body are logged before rethrowing.
                    log.warn(command + "@" + serverUrl + " (wc:" + conn.getHeaderFields().get("wc") + "), [RS]: " + conn.getResponseCode() + "\n" + StreamUtils.readFully(conn.getErrorStream()).toString());
                    throw e;
                }
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e3) {
                        Logger.error(e3);
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }

            // Error codes are acted on only after the connection is closed: 203, 204 and 206 on a
            // non-anonymous service post ServiceKey, handle a queued reload and return; any
            // remaining 204 posts ServiceLookupKey when there is a service and carries on; 201 and
            // 202 raise DeviceLimitException; every other code raises ResponseException.
            if (errorCode != 0) {
                Logger.TaggedLogger log = Logger.logger;
                log.setTag("HttpRequestHelper");
                log.warn(this.errorMessage + " (" + this.errorCode + ") on " + this.command);
                if (service != null && !service.isAnonymous() && ((this.errorCode == 203 || this.errorCode == 204 || this.errorCode == 206))) {
                    EventBus.instance.post(new ServiceKey(service));
                    handleReloadCatalog(service);
                    return;
                }
                if (this.errorCode == 204) {
                    if (service != null) {
                        EventBus.instance.post(new ServiceLookupKey(service));
                    }
                } else if (this.errorCode == 201 || this.errorCode == 202) {
                    throw new DeviceLimitException(this.errorCode, this.errorMessage, this.devices, this.deviceLimitToken);
                } else {
                    throw new ResponseException(this.errorCode, this.errorMessage);
                }
            }
            // Reached on success and on the 204 lookup path, so a queued catalog reload is handled
            // in both cases.
            handleReloadCatalog(service);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static synchronized boolean canSwitchServer() {
        // static synchronized locks the class, so host switches from different threads run one at
        // a time.
        return serverResolver.switchToNextHost();
    }

    public final String escapeXml(String value) {
        // null and empty values pass through unchanged; otherwise characters such as <, >, & and
        // quotes become entities.
        if (TextUtils.isEmpty(value)) {
            return value;
        }
        return TextUtils.htmlEncode(value);
    }

    public final void sendRequestDefault(Service service, String serverUrl) {
        // Uses 30-second connect and read timeouts.
        sendRequest(service, serverUrl, 30000, 30000);
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Callers write throw sneakyThrow(x): the cast has no effect at run time, so x leaves
        // unchanged, and the return type lets throw stand at the call site.
        throw (T) thrown;
    }


    // region Nested Objects

    public static final class Command {

        /**
         * Text of the first child element of the command node.
         */
        public String value;
        public CommandType type;

        public enum CommandType {
            Alert,
            ReloadCatalog,
            Action
        }

        public Command() {
            // Action is the default, and it stays when setType gets an empty or unrecognized name.
            this.type = CommandType.Action;
        }

        public final void setType(String type) {
            // Matching ignores case: both reload_catalog and ReloadCatalog give ReloadCatalog, and
            // any other name leaves the type as it was.
            if (TextUtils.isEmpty(type)) {
                return;
            }
            if ("Alert".equalsIgnoreCase(type)) {
                this.type = CommandType.Alert;
            } else if ("Action".equalsIgnoreCase(type)) {
                this.type = CommandType.Action;
            } else if ("reload_catalog".equalsIgnoreCase(type) || "ReloadCatalog".equalsIgnoreCase(type)) {
                this.type = CommandType.ReloadCatalog;
            }
        }

    }
    // endregion
}
