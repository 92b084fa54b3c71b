/*
 * Accepts every regular file and every entry not named "thumbnail", so only a directory called
 * thumbnail is rejected; the filter is stateless and shared through INSTANCE.
 */
package app.files;

import java.io.File;
import java.io.FileFilter;

public final class ThumbnailExcludingFilter implements FileFilter {

    @Override
    public final boolean accept(File it) {
        return it.isFile() || !it.getName().equals("thumbnail");
    }

    public static final ThumbnailExcludingFilter INSTANCE = new ThumbnailExcludingFilter();
}
