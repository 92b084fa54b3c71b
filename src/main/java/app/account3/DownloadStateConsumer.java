/*
 * Consumer with two modes. Mode 0 forwards a throwable to DeviceAuthorizer's static authorization
 * error handler. Any other mode reacts to a Boolean signal for an ItemDownloader: on true it may
 * request the thumbnail and the issue. Unless the item is deleted or downloads are blocked, it
 * then rebuilds the task list under a lock, keeping each task by its status bit and pending work,
 * and starts every task in the list.
 */
package app.account3;

import ep.odyssey.PdfDocument;

import app.common.NetworkUtils;
import app.library.ItemDownloader;
import io.reactivex.functions.Consumer;
import logging.Logger;

public final class DownloadStateConsumer implements Consumer {

    public final Object lock;
    public final int mode;

    public DownloadStateConsumer(Object lock, int mode) {
        this.mode = mode;
        this.lock = lock;
    }

    @Override
    public final void accept(Object param) {
        switch (mode) {
            case 0:
                app.account3.DeviceAuthorizer pres = (app.account3.DeviceAuthorizer) lock;
                Throwable ex = (Throwable) param;
            {
                app.account3.DeviceAuthorizer.handleDeviceAuthorizationError(pres, ex);
                break;
            }
            default:
                app.library.ItemDownloader lck = (app.library.ItemDownloader) lock;
                Boolean paramz = (Boolean) param;
            {
                // Only true triggers work, and false leaves the downloader untouched; unboxing a
                // null Boolean throws NullPointerException.
                if (paramz) {
                    // The thumbnail and issue are requested only while status bit 4 is clear; e.g.
                    // status flags 0x14 have that bit set and skip both calls.
                    if (0 == (lck.getStatusFlags() & 4)) {
                        lck.downloadThumbnail();
                        lck.requestIssue();
                    }

                    // Stop if the item has been deleted
                    if (lck.library.isDeleted) {
                        // This break leaves the whole switch, so no task list change and no task
                        // start happens.
                        break;
                    }
                    // Stop if downloads are blocked and the item is not suspended
                    if (!lck.library.isSuspended() && NetworkUtils.shouldBlockDownloads()) {
                        break;
                    }

                    // The task list is edited and its tasks started while holding the lck.tasks
                    // monitor, so other code that synchronizes on the same list never sees it half
                    // rebuilt.
                    synchronized (lck.tasks) {
                        // Index downloaded
                        if (0 == (lck.getStatusFlags() & 8) && lck.library.enableSmart) {
                            // With nothing pending, the task is removed, a layout archive is
                            // ensured and library flag 8 is set; with items pending, the task is
                            // re-added only if it is missing, so it is never listed twice.
                            if (lck.indexTask.pendingItems.isEmpty()) {
                                lck.removeTask(lck.indexTask);

                                // Create an empty layout archive when none exists yet
                                java.io.File layout = lck.library.getLayoutFile();
                                if (!layout.exists()) {
                                    // The archive holds one empty entry named LOG; an IOException
                                    // is only logged, so flag 8 is still set below even if writing
                                    // failed.
                                    try (java.util.zip.ZipOutputStream objStream = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(layout))) {
                                        java.util.zip.ZipEntry entry = new java.util.zip.ZipEntry("LOG");
                                        objStream.putNextEntry(entry);
                                        objStream.closeEntry();
                                        objStream.flush();
                                        objStream.close();
                                    } catch (java.io.IOException ex1) {
                                        Logger.log(ex1);
                                    }
                                }

                                // The bit is OR-ed into the flags atomically, so bits set
                                // earlier, or meanwhile on another thread, are kept.
                                lck.library.flags.accumulateAndGet(8, (flags, flag) -> flags | flag);
                                // updateDownloadFlags is called right after each library flag
                                // change, here and in the branches below.
                                lck.library.updateDownloadFlags();
                            } else if (!lck.tasks.contains(lck.indexTask)) {
                                lck.tasks.add(lck.indexTask);
                            }
                        } else {
                            // This branch is reached when status bit 8 is already set or smart
                            // mode is off.
                            lck.removeTask(lck.indexTask);

                            // 0x400 is OR-ed atomically like bit 8 above, so earlier bits survive;
                            // e.g. flags 0x208 become 0x608.
                            lck.library.flags.accumulateAndGet(0x400, (flags, flag) -> flags | flag);
                            lck.library.updateDownloadFlags();

                            // Progress is recomputed only on this path, with false as the second
                            // argument.
                            lck.library.updateProgress(lck.computeProgress(), false);
                        }

                        // File downloaded
                        if (0 == (lck.getStatusFlags() & 0x200) && lck.library.enableSmart) {
                            if (lck.fileTask.pendingItems.isEmpty()) {
                                lck.removeTask(lck.fileTask);

                                lck.library.flags.accumulateAndGet(0x200, (flags, flag) -> flags | flag);
                                lck.library.updateDownloadFlags();
                            } else if (!lck.tasks.contains(lck.fileTask)) {
                                lck.tasks.add(lck.fileTask);
                            }
                        } else {
                            lck.removeTask(lck.fileTask);
                        }

                        // PDF downloaded
                        if (0 == (lck.getStatusFlags() & 0x800) && !lck.pdfTask.pendingItems.isEmpty()) {
                            if (!lck.tasks.contains(lck.pdfTask)) {
                                lck.tasks.add(lck.pdfTask);
                            }
                        } else {
                            lck.removeTask(lck.pdfTask);
                        }

                        // Archive downloaded
                        if (0 == (lck.getStatusFlags() & 0x10) && !lck.archiveTask.pendingItems.isEmpty()) {
                            if (!lck.tasks.contains(lck.archiveTask)) {
                                lck.tasks.add(lck.archiveTask);
                            }
                        } else {
                            lck.removeTask(lck.archiveTask);
                        }

                        // Preview or images downloaded
                        if (PdfDocument.isPDFSupported()) {
                            if (0 == (lck.getStatusFlags() & 0x80) && !lck.previewTask.pendingItems.isEmpty()) {
                                if (!lck.tasks.contains(lck.previewTask)) {
                                    lck.tasks.add(lck.previewTask);
                                }
                            } else {
                                lck.removeTask(lck.previewTask);
                            }
                        } else {
                            if (0 == (lck.getStatusFlags() & 0x20) && !lck.imageTask.pendingItems.isEmpty()) {
                                if (!lck.tasks.contains(lck.imageTask)) {
                                    lck.tasks.add(lck.imageTask);
                                }
                            } else {
                                lck.removeTask(lck.imageTask);
                            }
                        }

                        // Start all downloaders
                        for (ItemDownloader.DownloadTask task : lck.tasks) {
                            task.start();
                        }
                    }
                }
                break;
            }
        }
    }
}
