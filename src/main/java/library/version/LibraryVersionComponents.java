/*
 * Builds Firebase set components that each contribute one LibraryVersionInfo. createConstant fixes
 * both values up front, while createFromContext requires a Context and asks the extractor for the
 * version only when the component is created.
 */
package library.version;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

public final class LibraryVersionComponents {

    public interface VersionExtractor<T_WRAPPER> {
        String extractVersion(T_WRAPPER context);
    }

    public static Component<?> createConstant(String str, String str2) {
        // A null argument throws here, when the component is built, rather than later when it is
        // created.
        LibraryVersion libraryVersion = new LibraryVersion(str, str2);
        Component.Builder builder = Component.intoSetBuilder(LibraryVersionInfo.class);
        builder.factory(container -> libraryVersion);
        return builder.build();
    }

    public static Component<?> createFromContext(String str, VersionExtractor<Context> versionExtractor) {
        Component.Builder builder = Component.intoSetBuilder(LibraryVersionInfo.class);
        builder.add(Dependency.required(Context.class));
        builder.factory(new LibraryVersionRegistrar(str, versionExtractor));
        return builder.build();
    }
}
