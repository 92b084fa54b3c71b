/*
 * Picks issue directories that nothing references. It accepts a directory whose name is longer
 * than 20 characters and whose absolute path equals none of the listed Files, ignoring case. Every
 * element of the list must be a File.
 */
package app.files;

import java.io.File;
import java.io.FileFilter;
import java.util.Iterator;
import java.util.List;

public final class ExcludedIssueFilter implements FileFilter {
    public final List excludedIssues;

    @Override
    public final boolean accept(File it) {
        List excludedIssues = this.excludedIssues;
        boolean accepted = false;
        if (it.getName().length() > 20 && it.isDirectory()) {

            Iterator iterator = excludedIssues.iterator();

            Object excluded;
            // Reaching the end of the list means no match, so the directory is accepted; a match
            // leaves accepted false.
            do {
                if (!iterator.hasNext()) {
                    return true;
                }

                excluded = iterator.next();
            } while (!((File) excluded).getAbsolutePath().equalsIgnoreCase(it.getAbsolutePath()));
        }

        return accepted;
    }


    public ExcludedIssueFilter(List excludedIssues) {
        this.excludedIssues = excludedIssues;
    }
}
