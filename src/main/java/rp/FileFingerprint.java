package rp;

import java.io.File;

/**
 * The path, size and modification time of a file at the moment it was checked, so a later check
 * can tell whether the file changed since.
 */
public final class FileFingerprint {

    public final String path;
    public final long length;
    public final long lastModified;

    public FileFingerprint(File file) {
        this.path = file.getAbsolutePath();
        this.length = file.length();
        this.lastModified = file.lastModified();
    }
}
