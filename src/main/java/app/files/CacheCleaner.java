/*
 * Deletes stale cached data in two ways. One method removes files older than a timestamp anywhere
 * under a folder. The other walks every library item: it records each item's cache folder as in
 * use, purges cache contents for items whose download started over seven days ago, and drops PDF
 * ranges. Only after the whole list is walked does it sweep the downloads folder and the selected
 * storage folder. There it removes year-named folders and issue folders no item uses. The sweep
 * must follow the walk so the in-use list is complete.
 */
package app.files;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import com.evsanor.pressreader.android.core.SessionManager;

import app.di4.AppContainer;
import app.library.LibraryItem;
import logging.Logger;
import streams.StreamUtils;

public final class CacheCleaner {
    /**
     * Recurses into subdirectories and deletes only files whose lastModified is below time, in
     * epoch milliseconds. Directories are kept even when emptied. A missing or empty folder does
     * nothing.
     */
    public static void deleteFilesOlderThan(File file, long time) {
        if (file.exists()) {
            File[] list = file.listFiles();
            if (list != null && list.length != 0) {
                for (File f : list) {
                    if (f.isDirectory()) {
                        deleteFilesOlderThan(f, time);
                    } else if (f.lastModified() < time) {
                        StreamUtils.delete(f);
                    }
                }
            }
        }
    }


    public static void cleanUpOldIssues() {
        // The cast requires the repository to return an ArrayList; any other List type throws
        // ClassCastException.
        List<LibraryItem> allIssues = (ArrayList<LibraryItem>) AppContainer.current().getUserRepository().getItems();
        if (allIssues.isEmpty()) {
            return;
        }
        List excludedFolders = new ArrayList();
        Calendar today = Calendar.getInstance();
        today.add(Calendar.DATE, -7);
        Date backDate = today.getTime();
        Iterator<LibraryItem> item = allIssues.iterator();

        // Each pass handles one library item. When the iterator is exhausted, the folder sweep
        // runs and the method returns.
        while (true) {
            if (!item.hasNext()) {
                File[] folders = new File[]{SessionManager.getDownloadsDir(true), AppContainer.current().getAppState().selectedDir};

                for (int folderIndex = 0; folderIndex < 2; ++folderIndex) {
                    File folder = folders[folderIndex];
                    if (folder != null && folder.exists()) {
                        // folders named after recent years are removed
                        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
                        List years = new ArrayList();

                        // For current year Y this yields the ten strings Y-5 through Y+4.
                        for (int j = -5; j < 5; ++j) {
                            years.add(String.valueOf(currentYear + j));
                        }

                        try {
                            if (folder.exists()) {
                                // YearDirectoryFilter keeps only directories with names over 20
                                // characters that contain one of those year strings.
                                File[] yearFolders = folder.listFiles(new YearDirectoryFilter(years));
                                for (File fileYearFolder : yearFolders) {
                                    StreamUtils.deleteRecursive(fileYearFolder);
                                }
                            }
                        } catch (Exception | Error e) {
                            Logger.error(e);
                        }

                        // issue folders that no library item uses are removed
                        try {
                            File newspapersFolder = new File(folder, "issues");
                            if (newspapersFolder.exists()) {
                                // ExcludedIssueFilter selects directories with names over 20
                                // characters that match no recorded cache folder.
                                File[] issuesToBeDeleted = newspapersFolder.listFiles(new ExcludedIssueFilter(excludedFolders));
                                for (File file : issuesToBeDeleted) {
                                    StreamUtils.deleteRecursive(file);
                                }
                            }
                        } catch (Exception | Error e) {
                            Logger.error(e);
                        }
                    }
                }

                return;
            }

            LibraryItem issue = item.next();
            // The folder is recorded before the age check, so even purged items keep their issue
            // folder during the sweep.
            excludedFolders.add(issue.getCacheDir(false));
            if (issue.downloadStartDate != null && issue.downloadStartDate.before(backDate)) {
                try {
                    // Deletes the cache folder's direct children, except a directory named
                    // "thumbnail". A failure is logged for that item and the loop continues.
                    File[] cachedFiles = issue.getCacheFolder().listFiles(ThumbnailExcludingFilter.INSTANCE);
                    if (cachedFiles != null) {
                        for (File cachedFile : cachedFiles) {
                            StreamUtils.deleteRecursive(cachedFile);
                        }
                    }
                } catch (Exception e) {
                    Logger.error(e);
                }
            }

            // PDF ranges are deleted for every flagged item, whatever its age.
            if (issue.hasPdfFlag()) {
                issue.deletePdfRanges();
            }
        }
    }
}
