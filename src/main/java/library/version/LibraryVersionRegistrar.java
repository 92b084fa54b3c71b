package library.version;

import android.content.Context;

import zb.c_2;
import zb.e_2;
import zb.u_2;

/**
 * Component factory that builds a LibraryVersion by reading the version from the container's
 * Context.
 */
public final class LibraryVersionRegistrar implements e_2 {
    public final String libraryName;
    public final LibraryVersionComponents.VersionExtractor extractor;

    public LibraryVersionRegistrar(String str, LibraryVersionComponents.VersionExtractor versionExtractor) {
        this.libraryName = str;
        this.extractor = versionExtractor;
    }

    @Override
    public final Object b(c_2 container) {
        // The container must provide a Context, and the extractor result must be non-null or
        // LibraryVersion throws.
        return new LibraryVersion(this.libraryName, this.extractor.extractVersion((Context) ((u_2) container).a(Context.class)));
    }
}
