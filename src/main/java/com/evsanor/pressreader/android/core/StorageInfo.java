package com.evsanor.pressreader.android.core;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where the app can store its issues: whether external storage is there, the storage folder, and
 * the space left on it.
 */
public final class StorageInfo {

    /** Whether external storage is mounted (read again by {@link #refresh()}). */
    public static volatile boolean hasExternalStorage = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());

    private StorageInfo() {
    }

    public static void refresh() {
        hasExternalStorage = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The folder the issues are stored in: external when mounted, else internal. */
    public static String getStoragePath(Context context) {
        File external = hasExternalStorage ? context.getExternalFilesDir(null) : null;
        return (external != null ? external : context.getFilesDir()).getAbsolutePath();
    }

    /** Bytes free on the path's volume; with ensureExists the folder is created first. */
    public static long getAvailableSpace(boolean ensureExists, String path) {
        return SessionManager.getFreeSpace(ensureExists, new File(path));
    }
}
