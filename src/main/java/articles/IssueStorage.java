package articles;

import java.io.File;

import app.library.LibraryItem;

/**
 * The files of an issue on the device: its page archive, its unpacked pages and the folders the
 * issue's caches are kept in.
 */
public final class IssueStorage {
    public final LibraryItem item;

    public IssueStorage(LibraryItem item) {
        this.item = item;
    }

    /** A folder of the issue's cache by name, e.g. "article_html_image/"; made when missing. */
    public File getDir(String name) {
        File dir = new File(item.getCacheFolder(), name);
        dir.mkdirs();
        return dir;
    }

    /** The folder the unpacked page images ("p&lt;n&gt;_bg.jpg") are kept in: the issue's folder. */
    public File getPagesDir() {
        return item.getCacheDir(false);
    }

    /** The archive of the page images ("p&lt;n&gt;.jpg", ".png", "_bg.jpg", "_fg.png"). */
    public File getArchiveFile() {
        return item.getPagesFile();
    }
}
