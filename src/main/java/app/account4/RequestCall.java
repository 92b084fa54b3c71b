/*
 * Runs one RestRequest over HttpURLConnection on the calling thread and returns the response as a
 * JsonElement. call first resets the request's error and sent fields and checks connectivity. It
 * then writes the headers and body, reads the status code and, for 200, parses the body,
 * unwrapping the Status and Data envelope of content proxy URLs. Failures are stored in
 * request.error rather than thrown on the spot. The connection is closed before the stored error
 * is thrown, and a response without a body comes back as JsonNull.
 */
package app.account4;

import android.net.TrafficStats;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evsanor.pressreader.android.core.net.RestRequest;
import com.evsanor.pressreader.android.core.net.exception.JsonException;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.Callable;

import api.ErrorMapper;
import app.common.NetworkUtils;
import app.di4.AppContainer;
import kotlin.text.Charsets;
import timber.log.Timber;

public final class RequestCall implements Callable {
    public final RestRequest request;

    @Override
    public final Object call() throws Exception {
        RestRequest request = this.request;
        Objects.requireNonNull(request);
        // Tags this thread's socket traffic for Android network statistics; the tag stays on the
        // thread after call returns.
        TrafficStats.setThreadStatsTag(2);
        JsonElement element = null;
        // Clears any error and sent mark left from an earlier run, so a retry of the same request
        // object starts clean.
        request.error = null;
        request.sent = false;
        // With no network, no connection is opened and the IOException is thrown at the end.
        if (!NetworkUtils.isConnected()) {
            request.error = new IOException("No network connection");
        } else {
            String address = request.buildUrl();
            // An empty URL sends nothing and sets no error, so call returns JsonNull.
            if (!TextUtils.isEmpty(address)) {
                HttpURLConnection connection = null;
                try {
                    URL url = new URL(address);
                    connection = (HttpURLConnection) url.openConnection();
                    // Connecting may take up to 5 s and each read up to 60 s. A timeout is an
                    // IOException and lands in the catch below.
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(60000);
                    // Headers, method and body are written before the request is marked sent,
                    // which happens anew on every attempt.
                    if (!request.sent) {
                        connection.setRequestProperty("User-Agent", AppContainer.current().environmentConfig.userAgent);
                        connection.setRequestProperty("Accept-Language",
                                RestRequest.getAcceptLanguage(Locale.getDefault()));
                        connection.setRequestMethod(request.method);
                        if (request.requiresAuth) {
                            request.addAuthHeaders(connection);
                        }
                        // A body and its Content-Type are sent only when the body is non-empty,
                        // and the body is encoded as UTF-8.
                        if (!TextUtils.isEmpty(request.body)) {
                            connection.setRequestProperty("Content-Type", request.contentType);
                            OutputStream outputStream = connection.getOutputStream();
                            OutputStreamWriter writer = new OutputStreamWriter(outputStream, Charsets.UTF_8);
                            writer.write(request.body);
                            writer.close();
                            outputStream.close();
                        }
                    }
                    Timber.Forest log = Timber.Forest;
                    log.tag("REST API");
                    log.d(request.name + " [RQ]:\n " + request.method + " " + url + "\n" + request.body);
                    // Set only after the headers and any body were written, so a failure before
                    // this point leaves it false.
                    request.sent = true;
                    // Timing starts after the body upload, so the logged milliseconds cover
                    // waiting for and reading the response.
                    long startTime = System.currentTimeMillis();
                    int responseCode = connection.getResponseCode();
                    // Non-2xx codes store a JsonException with the response text and code. The one
                    // exception is 404 with ignoreNotFound, which is only logged and yields
                    // JsonNull. So a 500 is thrown, while an ignored 404 is not.
                    if (responseCode < 200 || responseCode >= 300) {
                        if (responseCode == 404 && request.ignoreNotFound) {
                            String content = RestRequest.readResponse(connection);
                            log.tag("REST API");
                            log.d(request.name + " [RS]: Code:" + responseCode + "(ws:"
                                    + String.valueOf(connection.getHeaderFields().get("ws")) + "), "
                                    + (System.currentTimeMillis() - startTime) + "ms\n Content: " + content);
                        } else {
                            String content = RestRequest.readResponse(connection);
                            log.tag("REST API");
                            log.e(request.name + " [RS]: Code:" + responseCode + "(ws:"
                                    + String.valueOf(connection.getHeaderFields().get("ws")) + "), "
                                    + (System.currentTimeMillis() - startTime) + "ms\n Content: " + content);
                            request.error = new JsonException(content, responseCode);
                        }
                    } else if (responseCode != 200) {
                        log.tag("REST API");
                        log.d(request.name + " [RS]: Code:" + responseCode + "(ws:"
                                + String.valueOf(connection.getHeaderFields().get("ws")) + "), "
                                + (System.currentTimeMillis() - startTime) + "ms");
                    } else {
                        try (InputStreamReader reader = new InputStreamReader(connection.getInputStream())) {
                            JsonElement parsed = new JsonParser().parse(reader);
                            log.tag("REST API");
                            log.d(request.name + " [RS]: Code:" + responseCode + "(ws:"
                                    + String.valueOf(connection.getHeaderFields().get("ws")) + "), "
                                    + (System.currentTimeMillis() - startTime) + "ms\n" + parsed.toString());
                            element = parsed;
                            // content proxy responses wrap the payload in Status/Data
                            if (address.contains("useContentProxy") && parsed.isJsonObject()) {
                                JsonObject asJsonObject = parsed.getAsJsonObject();
                                String status = asJsonObject.get("Status").getAsString();
                                JsonElement data = asJsonObject.get("Data");
                                if ("success".equalsIgnoreCase(status)) {
                                    element = data;
                                } else {
                                    request.error = new ErrorMapper().parseError(data);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    Timber.Forest log = Timber.Forest;
                    log.tag("REST API");
                    log.e(e);
                    request.error = e;
                    element = null;
                } finally {
                    // Disconnecting in finally releases the connection on every path, including
                    // errors.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }
        // The stored error is thrown only after the connection is closed, so a caller gets either
        // an exception or a value, never both.
        Exception error = request.error;
        if (error != null) {
            throw error;
        }
        // Callers receive JsonNull in place of null.
        return element == null ? JsonNull.INSTANCE : element;
    }

    public RequestCall(RestRequest request) {
        this.request = request;
    }
}
