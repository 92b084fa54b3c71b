/*
 * Writes a multipart/form-data POST body by hand. addFile queues parts in order. connect opens the
 * connection, sets the headers, writes each queued part between boundary lines and closes the
 * body, then returns the connection so the caller can read the response. disconnect drops that
 * connection. Parts must be added before connect, because the list is read only while the body is
 * written.
 */
package upload;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Sends files to an address as a multipart/form-data POST. Files are added first; connect sends
 * them and returns the connection to read the answer from.
 */
public final class MultipartUploader {
    /**
     * Multipart bodies separate header lines and parts with CRLF.
     */
    private static final String LINE_END = "\r\n";

    private final URL url;
    private final boolean chunked;
    private final Map<String, String> headers;
    /**
     * A random UUID without dashes makes the marker unlikely to appear inside file data. The same
     * value goes into the Content-Type header and into every separator.
     */
    private final String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
    private final List<Part> parts = new ArrayList<>();
    private HttpURLConnection connection;

    /**
     * @param chunked whether the body is streamed in chunks instead of buffered
     * @param headers extra request headers, or null
     */
    public MultipartUploader(URL url, boolean chunked, Map<String, String> headers) {
        this.url = url;
        this.chunked = chunked;
        this.headers = headers;
    }

    /**
     * Adds a file field; a null contentType sends it as application/octet-stream. With
     * closeStream the stream is closed once it has been sent.
     */
    public void addFile(String fieldName, String fileName, InputStream stream, String contentType, boolean closeStream) {
        parts.add(new Part(fieldName, fileName, stream, contentType != null ? contentType : "application/octet-stream", closeStream));
    }

    public HttpURLConnection connect() throws IOException {
        connection = (HttpURLConnection) url.openConnection();
        connection.setDoOutput(true);
        connection.setUseCaches(false);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // The extra headers are set after Content-Type, so a Content-Type entry among them
                // replaces the multipart one.
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        if (chunked) {
            // A chunk length of 0 makes HttpURLConnection use its default chunk size. Without
            // chunked mode, the whole body is buffered before it is sent.
            connection.setChunkedStreamingMode(0);
        }
        DataOutputStream out = new DataOutputStream(connection.getOutputStream());
        try {
            byte[] buffer = new byte[8192];
            for (Part part : parts) {
                out.writeBytes("--" + boundary + LINE_END);
                // This line is encoded as UTF-8 because writeBytes keeps only the low byte of each
                // char, which would garble non-ASCII field or file names.
                out.write(("Content-Disposition: form-data; name=\"" + part.fieldName + "\"; filename=\"" + part.fileName + "\"" + LINE_END).getBytes(StandardCharsets.UTF_8));
                out.writeBytes("Content-Type: " + part.contentType + LINE_END + LINE_END);
                try {
                    int count;
                    while ((count = part.stream.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                } finally {
                    // The stream is closed even if reading or writing fails, but only when addFile
                    // was told to close it.
                    if (part.closeStream) {
                        part.stream.close();
                    }
                }
                out.writeBytes(LINE_END);
            }
            // The closing boundary has two trailing dashes to mark the end of the body.
            out.writeBytes("--" + boundary + "--" + LINE_END);
            out.flush();
        } finally {
            out.close();
        }
        return connection;
    }

    public void disconnect() {
        if (connection != null) {
            connection.disconnect();
            connection = null;
        }
    }

    private static final class Part {
        final String fieldName;
        final String fileName;
        final InputStream stream;
        final String contentType;
        final boolean closeStream;

        Part(String fieldName, String fileName, InputStream stream, String contentType, boolean closeStream) {
            this.fieldName = fieldName;
            this.fileName = fileName;
            this.stream = stream;
            this.contentType = contentType;
            this.closeStream = closeStream;
        }
    }
}
