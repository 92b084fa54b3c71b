package app.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

/**
 * Posts a multipart/form-data request over HttpURLConnection: parts are written as they are
 * added, and {@link #finish()} closes the body and returns the connection for the answer.
 */
public final class MultipartUploader {

    private static final String LINE_END = "\r\n";
    private static final int BUFFER_SIZE = 8192;

    /**
     * Told how many bytes of a part were written so far, out of the total when it is known
     * (-1 otherwise).
     */
    public interface ProgressListener {
        default void onProgress(long written, long total) {
        }
    }

    private final String boundary = "----" + UUID.randomUUID();
    private final HttpURLConnection connection;
    private final OutputStream output;

    /**
     * With chunked, the body is streamed in chunks instead of being buffered to learn its
     * length; headers are added to the request when given.
     */
    public MultipartUploader(URL url, boolean chunked, Map<String, String> headers) throws IOException {
        connection = (HttpURLConnection) url.openConnection();
        connection.setUseCaches(false);
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setRequestMethod("POST");
        if (chunked) {
            connection.setChunkedStreamingMode(BUFFER_SIZE);
        }
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        output = connection.getOutputStream();
    }

    public void addFormField(String name, String value) throws IOException {
        write("--" + boundary + LINE_END);
        write("Content-Disposition: form-data; name=\"" + name + "\"" + LINE_END);
        write("Content-Type: text/plain; charset=UTF-8" + LINE_END + LINE_END);
        write(value + LINE_END);
    }

    /**
     * Writes the stream as a file part; with closeStream the stream is closed once copied.
     */
    public void addFilePart(String name, String fileName, InputStream data, ProgressListener listener,
                            boolean closeStream) throws IOException {
        write("--" + boundary + LINE_END);
        write("Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + fileName + "\"" + LINE_END);
        String type = HttpURLConnection.guessContentTypeFromName(fileName);
        write("Content-Type: " + (type != null ? type : "application/octet-stream") + LINE_END);
        write("Content-Transfer-Encoding: binary" + LINE_END + LINE_END);
        try {
            long total = data.available() > 0 ? data.available() : -1;
            long written = 0;
            byte[] buffer = new byte[BUFFER_SIZE];
            int read;
            while ((read = data.read(buffer)) != -1) {
                output.write(buffer, 0, read);
                written += read;
                if (listener != null) {
                    listener.onProgress(written, total);
                }
            }
        } finally {
            if (closeStream) {
                data.close();
            }
        }
        write(LINE_END);
        output.flush();
    }

    /**
     * Ends the body and sends the request; the caller reads the answer from the connection.
     */
    public HttpURLConnection finish() throws IOException {
        write("--" + boundary + "--" + LINE_END);
        output.flush();
        output.close();
        return connection;
    }

    public void disconnect() {
        connection.disconnect();
    }

    /** {@link #addFilePart}, as the log upload calls it. */
    public void addFile(String name, String fileName, InputStream data, ProgressListener listener,
                        boolean closeStream) throws IOException {
        addFilePart(name, fileName, data, listener, closeStream);
    }

    /** {@link #finish()}, as the log upload calls it: the connection with the server's answer. */
    public HttpURLConnection connection() throws IOException {
        return finish();
    }

    /** {@link #disconnect()}, as the log upload calls it. */
    public void close() {
        disconnect();
    }

    private void write(String text) throws IOException {
        output.write(text.getBytes(StandardCharsets.UTF_8));
    }
}
