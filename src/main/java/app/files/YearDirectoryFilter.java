/*
 * Accepts a directory whose name is longer than 20 characters and contains any of the given year
 * strings anywhere as a substring. Files, shorter names and names with no listed year are
 * rejected. Every element of the list must be a String.
 */
package app.files;

import java.io.File;
import java.io.FileFilter;
import java.util.Iterator;
import java.util.List;

public final class YearDirectoryFilter implements FileFilter {
    public final List years;

    @Override
    public final boolean accept(File it) {
        List years = this.years;
        if (it.getName().length() > 20 && it.isDirectory()) {
            Iterator iterator = years.iterator();

            String year;
            do {
                if (!iterator.hasNext()) {
                    return false;
                }

                year = (String) iterator.next();
            } while (!it.getName().contains(year));

            return true;
        } else {
            return false;
        }
    }


    public YearDirectoryFilter(List years) {
        this.years = years;
    }
}
