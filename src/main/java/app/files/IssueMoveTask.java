/*
 * Completable source that moves one library item's cached files into an issue folder under
 * sourceDir, then saves the item's new location. It does nothing if the selected storage folder
 * has changed since the task was created. Files are copied only after a free-space check, and old
 * folders are deleted only when every copy has succeeded. A running download is paused around the
 * move. The emitter always completes; errors are logged, never signalled.
 */
package app.files;

import java.io.File;

import com.evsanor.pressreader.android.core.SessionManager;

import app.di4.AppContainer;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import app.library.LibraryItem;
import logging.Logger;
import app.mylibrary2.MyLibraryItemDbAdapter;
import streams.StreamUtils;

public final class IssueMoveTask implements CompletableOnSubscribe {

    @Override
    public final void subscribe(CompletableEmitter emitter) {

        try {
            File currentDir = AppContainer.current().getAppState().selectedDir;
            File sourceDir = this.sourceDir;

            // only move when the storage folder is still the one this task was created for
            if (currentDir != null && sourceDir != null) {
                if (!currentDir.equals(sourceDir)) {
                    return;
                }
            } else if (currentDir != null || sourceDir != null) {
                return;
            }

            // A missing cache folder is only logged, and the task still runs.
            if (!this.issue.getCacheDir(true).exists()) {
                String message = "Newspaper is not available. Ignored. " + this.issue.getCacheDir(true).getAbsolutePath();
                Logger.TaggedLogger logger = Logger.logger;
                logger.setTag("FileCleaner");
                logger.error(message);
            }

            // The clone's cacheDir is cleared so it resolves its default location. When sourceDir
            // is readable and writable, the clone is pointed at the issue folder under it.
            LibraryItem newIssue = (LibraryItem) this.issue.clone();
            newIssue.cacheDir = null;
            if (this.sourceDir != null) {
                File target = this.sourceDir;

                File issueDir = newIssue.resolveIssueDir(target, true);
                if (this.sourceDir.exists() && this.sourceDir.canRead() && this.sourceDir.canWrite()) {
                    newIssue.cacheDir = issueDir;
                }
            }

            // When the old and new locations are equal there is nothing to move.
            if (!this.issue.getCacheDir(false).equals(newIssue.getCacheDir(false))) {
                boolean downloading = this.issue.isDownloading();

                try {
                    if (downloading) {
                        // resumeDownload in the finally block runs on every exit path, including
                        // the early returns below.
                        this.issue.markForDownload();
                    }

                    File[] files = this.issue.getCacheDir(false).listFiles();
                    if (files != null) {
                        long sizeOfIssues = 0L;
                        int n = 0;

                        // Only regular files are counted, and the copy loop also skips
                        // subdirectories.
                        for (int length = files.length; n < length; ++n) {
                            File paramFile = files[n];
                            if (paramFile.isFile()) {
                                sizeOfIssues += paramFile.length();
                            }
                        }

                        // The margin is 100 MiB. With 150 MiB free and a 60 MiB issue, 90 MiB
                        // would remain, so the move is cancelled.
                        if (SessionManager.getFreeSpace(false, newIssue.getCacheDir(true)) - sizeOfIssues < 104857600L) {
                            Logger.TaggedLogger logger = Logger.logger;
                            logger.setTag("FileCleaner");
                            logger.error("Canceled. Destination storage is full");
                            return;
                        }

                        File[] sourceFiles = files;
                        int index = 0;

                        for (int count = files.length; index < count; ++index) {
                            File file = sourceFiles[index];
                            if (file.isFile()) {

                                File targetFile = new File(newIssue.getCacheDir(true), file.getName());
                                String moveMessage = "Move " + file.getAbsolutePath() + " TO " + targetFile.getAbsolutePath();
                                Logger.TaggedLogger logger = Logger.logger;
                                logger.setTag("FileCleaner");
                                logger.debug(moveMessage);
                                // Any file already at the target is deleted first so the copy
                                // starts fresh.
                                targetFile.delete();

                                try {
                                    StreamUtils.copy(file, targetFile, true);
                                } catch (Throwable copyError) {
                                    Logger.error(copyError);

                                    String failMessage = "Failed Move " + file.getAbsolutePath() + " TO " + targetFile.getAbsolutePath() + " " + copyError.toString();
                                    Logger.TaggedLogger failLogger = Logger.logger;
                                    failLogger.setTag("FileCleaner");
                                    failLogger.error(failMessage);
                                    // The issue stays whole at its source.
                                    return;
                                }
                                // Sources stay until every file is copied; the old folder is
                                // removed below.
                            }
                        }
                    }

                    // The old folders are deleted and the item's cacheDir is switched to the new
                    // location before it is saved to the library database.
                    StreamUtils.deleteRecursive(this.issue.getCacheFolder());
                    StreamUtils.deleteRecursive(this.issue.getCacheDir(false));
                    this.issue.cacheDir = newIssue.cacheDir;
                    MyLibraryItemDbAdapter.updateItem(this.issue);
                } finally {

                    if (downloading) {
                        this.issue.resumeDownload();
                    }
                }
            }
        } catch (Throwable e) {
            Logger.TaggedLogger logger = Logger.logger;
            logger.setTag("FileCleaner");
            logger.error(e.toString());
        } finally {
            // Completion fires after success, aborts and errors alike, so subscribers cannot tell
            // them apart.
            emitter.onComplete();
        }
    }


    /**
     * file is the target storage root and must still equal the selected folder when the task runs.
     */
    public IssueMoveTask(File file, LibraryItem newIssue) {
        sourceDir = file;
        issue = newIssue;
    }


    public final File sourceDir;
    public final LibraryItem issue;

}
