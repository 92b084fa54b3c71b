/*
 * Component factory that, on each create, fetches the Context from the container, asks the
 * extractor for a version and pairs it with the stored library name; a null version throws
 * NullPointerException from LibraryVersion.
 */
package library.version;

import android.content.Context;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

public final class LibraryVersionRegistrar implements ComponentFactory {
    public final String libraryName;
    public final LibraryVersionComponents.VersionExtractor extractor;

    public LibraryVersionRegistrar(String str, LibraryVersionComponents.VersionExtractor versionExtractor) {
        this.libraryName = str;
        this.extractor = versionExtractor;
    }

    @Override
    public final Object create(ComponentContainer container) {
        return new LibraryVersion(this.libraryName, this.extractor.extractVersion(container.get(Context.class)));
    }
}
