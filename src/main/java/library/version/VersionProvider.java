/*
 * Contract for producing a version description string, implemented by LibraryVersions.
 */
package library.version;

public interface VersionProvider {
    String getVersionInfo();
}
