package app.download;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.TaskRunner;
import com.evsanor.pressreader.android.core.net.RestRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.di4.AppContainer;
import app.library.LibraryItem;
import logging.Logger;

/**
 * The download of one part of a library item (its layout, pages, PDF, thumbnail ...) into a file.
 * The part's URLs come from the service (the activation answer); they are tried in order until one
 * answers, with the item's service credentials. The file is written through a temporary file, so a
 * broken transfer never leaves a partial file in its place. The progress and the end go to the
 * listeners set on the job.
 */
public class DownloadJob extends TaskRunner.Task {

    /** End of the download: whether the file was downloaded, and the file. */
    public interface Callback {
        void onStateChanged(boolean succeeded, File file);
    }

    /** Bytes written so far and the total size (0 while unknown). */
    public interface ProgressListener {
        void onProgress(long downloaded, long total);
    }

    public final int priority;
    public List<String> items;
    public final File file;
    public final LibraryItem item;
    public final AtomicReference<Callback> stateListener = new AtomicReference<>();
    public final AtomicReference<ProgressListener> progressListener = new AtomicReference<>();

    public DownloadJob(int priority, List<String> items, File file, LibraryItem item) {
        this.priority = priority;
        this.items = items != null ? items : new ArrayList<>();
        this.file = file;
        this.item = item;
    }

    @Override
    public int getPriority() {
        return priority;
    }

    private volatile boolean finished;

    /** The end-of-download listener (the same reference as stateListener). */
    public AtomicReference<Callback> getCallback() {
        return stateListener;
    }

    /** True once the job ran to its end (downloaded or failed). */
    public boolean isFinished() {
        return finished;
    }

    /** Tells the reader about a failed download (a toast on the main thread). */
    public static void showError(int messageId) {
        new Handler(Looper.getMainLooper()).post(() ->
                Toast.makeText(AppContainer.current().context, messageId, Toast.LENGTH_LONG).show());
    }

    @Override
    public void run() {
        boolean succeeded = false;
        for (String url : new ArrayList<>(items)) {
            if (isCancelled()) {
                return;
            }
            try {
                download(url);
                succeeded = true;
                break;
            } catch (IOException e) {
                Logger.log(e);
            }
        }
        if (isCancelled()) {
            return;
        }
        finished = true;
        Callback callback = stateListener.get();
        if (callback != null) {
            callback.onStateChanged(succeeded, file);
        }
    }

    private void download(String address) throws IOException {
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        File partial = new File(file.getPath() + ".part");
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(60000);
            Service service = item != null ? AppContainer.current().getServiceManager().getService(item.getServiceName()) : null;
            new RestRequest(service, "").addAuthHeaders(connection);
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " for " + address);
            }
            long total = connection.getContentLengthLong();
            long written = 0L;
            ProgressListener listener = progressListener.get();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(partial)) {
                byte[] buffer = new byte[16384];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (isCancelled()) {
                        throw new IOException("Download of " + file.getName() + " cancelled");
                    }
                    out.write(buffer, 0, read);
                    written += read;
                    if (listener != null) {
                        listener.onProgress(written, Math.max(total, 0L));
                    }
                }
            }
            if (file.exists() && !file.delete()) {
                throw new IOException("Cannot replace " + file);
            }
            if (!partial.renameTo(file)) {
                throw new IOException("Cannot move " + partial + " to " + file);
            }
        } finally {
            connection.disconnect();
            if (partial.exists()) {
                partial.delete();
            }
        }
    }
}
