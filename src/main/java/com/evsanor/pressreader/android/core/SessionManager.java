package com.evsanor.pressreader.android.core;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The reading session and the folders the app keeps its files in: the storage folder (external
 * when mounted, else internal) with its named subfolders, issues and downloads, and the cache
 * folder with the temp folder. {@link #init(Context)} starts the session and tells the listeners.
 */
public final class SessionManager {

    /**
     * Told when a session has started.
     */
    public interface Listener {
        void onSessionReady();
    }

    public static final List<Listener> listeners = new CopyOnWriteArrayList<>();
    public static volatile boolean initialized;
    public static volatile boolean active;

    private static File storageRoot;
    private static File cacheRoot;

    private SessionManager() {
    }

    /**
     * Picks the folders for this context and starts the session.
     */
    public static void init(Context context) {
        File external = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? context.getExternalFilesDir(null) : null;
        storageRoot = external != null ? external : context.getFilesDir();
        File externalCache = external != null ? context.getExternalCacheDir() : null;
        cacheRoot = externalCache != null ? externalCache : context.getCacheDir();
        initialized = true;
        active = true;
        for (Listener listener : listeners) {
            listener.onSessionReady();
        }
    }

    /**
     * Ends the session and empties the temp folder.
     */
    public static void reset() {
        active = false;
        if (cacheRoot != null) {
            deleteContents(new File(cacheRoot, "temp"));
        }
    }

    /**
     * The named subfolder of the storage folder (the folder itself for an empty name), created
     * when missing.
     */
    public static File getStorageDir(String name) {
        return folder(storageRoot, name, true);
    }

    public static File getIssuesDir(boolean ensureExists) {
        return folder(storageRoot, "issues", ensureExists);
    }

    public static File getDownloadsDir(boolean ensureExists) {
        return folder(storageRoot, "downloads", ensureExists);
    }

    public static File getCacheDir(String name) {
        return folder(cacheRoot, name, true);
    }

    public static File getTempDir(String name) {
        return folder(new File(cacheRoot, "temp"), name, true);
    }

    public static File getFilesDir(Context context) {
        return context.getFilesDir();
    }

    /**
     * Bytes free for the app on the folder's volume; with ensureExists the folder is created
     * first, a missing folder has none.
     */
    public static long getFreeSpace(boolean ensureExists, File dir) {
        if (ensureExists) {
            dir.mkdirs();
        }
        return dir.exists() ? dir.getUsableSpace() : 0L;
    }

    private static File folder(File root, String name, boolean ensureExists) {
        if (root == null) {
            throw new IllegalStateException("SessionManager.init was not called");
        }
        File dir = name == null || name.isEmpty() ? root : new File(root, name);
        if (ensureExists) {
            dir.mkdirs();
        }
        return dir;
    }

    private static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            file.delete();
        }
    }
}
