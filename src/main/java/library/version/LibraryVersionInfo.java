package library.version;

/**
 * A library's name and version, as reported in the user agent of the libraries in use.
 */
public abstract class LibraryVersionInfo {

    public abstract String getLibraryName();

    public abstract String getVersion();
}
