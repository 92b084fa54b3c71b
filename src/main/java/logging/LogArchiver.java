/*
 * Packs the device log and the app's saved log files into a zip, then writes an encrypted copy to
 * storage and returns that copy. The plain zip sits in the app's files directory, named after the
 * current time in milliseconds, and is deleted once encryption finishes or fails. Each input
 * stream is closed right after its entry is written, and any failure while building the zip is
 * passed to the closing helper before it is rethrown.
 */
package logging;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.concurrent.Callable;
import java.util.zip.ZipOutputStream;

import com.evsanor.pressreader.android.core.SessionManager;

import app.di4.AppContainer;

import closeables.CloseableUtils;

import kotlin.Unit;

import zipping.StreamUtils;

/**
 * Collects logcat output and the log files into an encrypted archive.
 */
public final class LogArchiver implements Callable {
    public static final LogArchiver INSTANCE = new LogArchiver();

    @Override
    public final Object call() throws IOException {
        File localLogsArchive = new File(SessionManager.getFilesDir(AppContainer.current().context), System.currentTimeMillis() + "");
        // Backs up the explicit delete below in case the method fails before reaching it.
        localLogsArchive.deleteOnExit();
        ZipOutputStream zipOutputStream = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(localLogsArchive)));

        Throwable archiveFailure = null;
        try {
            // -d dumps the current log buffer and exits instead of following it; -v long gives
            // each message its own header line.
            Process logcatProcess = Runtime.getRuntime().exec("logcat -d -v long");
            BufferedInputStream logcatStream = new BufferedInputStream(logcatProcess.getInputStream());

            try {
                StreamUtils.addEntry(zipOutputStream, "logcat", logcatStream);
                Unit logcatCopied = Unit.INSTANCE;
            } catch (Throwable logcatFailure) {
                CloseableUtils.closeFinally(logcatStream, logcatFailure);
                throw logcatFailure;
            }
            Closeable closeable = logcatStream;

            CloseableUtils.closeFinally(closeable, null);
            File logsDir = new File(SessionManager.getFilesDir(AppContainer.current().context), "logs");
            // Only names accepted by the AnalyticsEvents.INSTANCE filter are archived; list
            // returns null when the directory is missing or unreadable, leaving just the logcat
            // entry.
            String[] logs = logsDir.list(AnalyticsEvents.INSTANCE);

            if (logs != null) {
                for (String entryName : logs) {
                    FileInputStream inputStream = new FileInputStream(new File(logsDir, entryName));

                    Closeable recordedLog = inputStream;

                    try {
                        StreamUtils.addEntry(zipOutputStream, entryName, inputStream);
                        Unit entryCopied = Unit.INSTANCE;
                    } catch (Throwable entryFailure) {
                        CloseableUtils.closeFinally(recordedLog, entryFailure);
                        throw entryFailure;
                    }
                    CloseableUtils.closeFinally(recordedLog, null);
                }
            }

            Unit logsCopied = Unit.INSTANCE;
        } catch (Throwable failure) {
            archiveFailure = failure;
            throw failure;
        } finally {
            // Runs on success and failure alike, with the pending failure or null, so the zip is
            // finished before encryption reads it.
            CloseableUtils.closeFinally(zipOutputStream, archiveFailure);
        }

        // Creating log archive with common logs.
        File archiveFile = new File(SessionManager.getStorageDir("logs"),
                "Logs " + new Date());
        try {
            new ArticleLink().encrypt(
                    localLogsArchive,
                    archiveFile,
                    AppContainer.current().environmentConfig.password);
        } finally {
            //noinspection ResultOfMethodCallIgnored
            localLogsArchive.delete();
        }

        archiveFile.deleteOnExit();

        return archiveFile;
    }
}
