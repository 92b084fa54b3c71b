package library.version;

import android.content.Context;

import zb.m_2;

/**
 * Builds component registrations that expose a library version as a LibraryVersionInfo.
 */
public final class LibraryVersionComponents {

    public interface VersionExtractor<T_WRAPPER> {
        String extractVersion(T_WRAPPER context);
    }

    /**
     * Registers a fixed name and version, created once when this is called.
     */
    public static zb.b_2<?> createConstant(String str, String str2) {
        LibraryVersion libraryVersion = new LibraryVersion(str, str2);
        zb.b_2.b_3 builder = zb.b_2.a(LibraryVersionInfo.class);
        builder.e = 1;
        builder.f = new zb.a_2(libraryVersion);
        return builder.b();
    }

    public static zb.b_2<?> createFromContext(String str, VersionExtractor<Context> versionExtractor) {
        zb.b_2.b_3 builder = zb.b_2.a(LibraryVersionInfo.class);
        builder.e = 1;
        // Declares Context as a dependency so the container supplies it to the registrar.
        builder.a(new m_2(Context.class, 1, 0));
        builder.f = new LibraryVersionRegistrar(str, versionExtractor);
        return builder.b();
    }
}
