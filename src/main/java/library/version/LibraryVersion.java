/*
 * Immutable pair of a library name and version, both required to be non-null, with value equality
 * against any LibraryVersionInfo.
 */
package library.version;

import java.util.Objects;

public final class LibraryVersion extends LibraryVersionInfo {
    public final String libraryName;
    public final String version;

    public LibraryVersion(String str, String str2) {
        // A null name or version fails here with NullPointerException, so later methods never see
        // a null field.
        Objects.requireNonNull(str, "Null libraryName");
        this.libraryName = str;
        Objects.requireNonNull(str2, "Null version");
        this.version = str2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Comparison goes through the getters, so an instance can equal another LibraryVersionInfo
        // implementation with the same name and version.
        if (obj instanceof LibraryVersionInfo) {
            LibraryVersionInfo libraryVersionInfo = (LibraryVersionInfo) obj;
            if (!this.libraryName.equals(libraryVersionInfo.getLibraryName()) || !this.version.equals(libraryVersionInfo.getVersion())) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Mixes both hashes with the constant in int arithmetic, so overflow wraps; equal names
        // and versions always give equal hashes.
        return ((this.libraryName.hashCode() ^ 1000003) * 1000003) ^ this.version.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("LibraryVersion{libraryName=");
        builder.append(this.libraryName);
        builder.append(", version=");
        return builder.append(this.version).append("}").toString();
    }

    @Override
    public final String getLibraryName() {
        return libraryName;
    }

    @Override
    public final String getVersion() {
        return version;
    }
}
