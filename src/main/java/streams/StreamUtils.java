package streams;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import io.reactivex.CompletableEmitter;
import logging.Logger;

/**
 * Reading, writing, copying and deleting files and streams. Text is UTF-8.
 */
public final class StreamUtils {

    private static final int BUFFER = 8192;

    private StreamUtils() {
    }

    /**
     * Closes without throwing; null is ignored and a failure is logged.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            Logger.error(e);
        }
    }

    public static void closeZipFile(ZipFile zipFile) {
        if (zipFile == null) {
            return;
        }
        try {
            zipFile.close();
        } catch (IOException e) {
            Logger.error(e);
        }
    }

    /**
     * Reads the whole stream as text and closes it. Lines keep their line breaks; a read error is
     * logged and the text read up to it is returned.
     */
    public static StringBuilder readAll(InputStream in) {
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        try {
            char[] buffer = new char[BUFFER];
            int n;
            while ((n = reader.read(buffer)) != -1) {
                sb.append(buffer, 0, n);
            }
        } catch (IOException e) {
            Logger.error(e);
        } finally {
            closeQuietly(reader);
        }
        return sb;
    }

    public static StringBuilder readToBuilder(InputStream in) {
        return readAll(in);
    }

    public static StringBuilder read(InputStream in) {
        return readAll(in);
    }

    public static StringBuilder readStream(InputStream in) {
        return readAll(in);
    }

    /**
     * Like readAll, but a null stream (a connection without an error body) gives empty text.
     */
    public static StringBuilder readFully(InputStream in) {
        return in == null ? new StringBuilder() : readAll(in);
    }

    /**
     * Writes the text to the file, replacing its content; a failure is logged.
     */
    public static void write(String text, File file) {
        Writer writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8);
            writer.write(text);
        } catch (IOException e) {
            Logger.error(e);
        } finally {
            closeQuietly(writer);
        }
    }

    public static void writeToFile(String text, File file) {
        write(text, file);
    }

    /**
     * Copies the stream into the file at path, creating its folder; the stream is not closed.
     */
    public static void copyToFile(InputStream in, String path) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = new BufferedOutputStream(new FileOutputStream(file));
        try {
            copyStream(in, out);
        } finally {
            closeQuietly(out);
        }
    }

    /**
     * Copies a file; with overwrite false an existing target is left as it is.
     */
    public static void copy(File source, File target, boolean overwrite) throws IOException {
        if (target.exists() && !overwrite) {
            return;
        }
        InputStream in = new BufferedInputStream(new FileInputStream(source));
        try {
            copyToFile(in, target.getAbsolutePath());
        } finally {
            closeQuietly(in);
        }
    }

    public static boolean delete(File file) {
        return file != null && file.exists() && file.delete();
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static void deleteRecursive(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursive(child);
                }
            }
        }
        file.delete();
    }

    /**
     * The CRC-32 of the text's UTF-8 bytes, as hex.
     */
    public static String computeCRC32(String text) {
        CRC32 crc = new CRC32();
        crc.update(text.getBytes(StandardCharsets.UTF_8));
        return Long.toHexString(crc.getValue());
    }

    /**
     * Adds one entry with the stream's content to the archive; the stream is not closed.
     */
    public static void addEntry(ZipOutputStream zip, String name, InputStream in) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        try {
            copyStream(in, zip);
        } finally {
            zip.closeEntry();
        }
    }

    /**
     * Extracts the named entries of the archive into the folder, stopping early once the emitter
     * is disposed.
     */
    public static void extract(File archive, File folder, List names, CompletableEmitter emitter) throws IOException {
        ZipFile zipFile = new ZipFile(archive);
        try {
            if (!folder.exists()) {
                folder.mkdirs();
            }
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                if (emitter != null && emitter.isDisposed()) {
                    return;
                }
                ZipEntry entry = entries.nextElement();
                if (entry.isDirectory() || (names != null && !names.contains(entry.getName()))) {
                    continue;
                }
                File target = new File(folder, entry.getName());
                // Entries must stay inside the folder.
                if (!target.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator)) {
                    continue;
                }
                InputStream in = zipFile.getInputStream(entry);
                try {
                    copyToFile(in, target.getAbsolutePath());
                } finally {
                    closeQuietly(in);
                }
            }
        } finally {
            closeZipFile(zipFile);
        }
    }

    private static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[BUFFER];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        out.flush();
    }
}
