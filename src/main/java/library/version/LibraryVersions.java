/*
 * Produces a space-separated list of name/version entries. A fixed part is built once from the
 * constructor's set, and entries from the shared box are added each time getVersionInfo runs. The
 * box must hold a set, so it must be created with an argument other than 1.
 */
package library.version;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

public final class LibraryVersions implements VersionProvider {
    public final String versionString;
    public final SynchronizedBox versionSource;

    public LibraryVersions(Set<LibraryVersionInfo> set, SynchronizedBox synchronizedBox) {
        this.versionString = joinLibraries(set);
        this.versionSource = synchronizedBox;
    }

    /**
     * Joins entries in the set's iteration order, one space apart with none trailing; library a at
     * 1.0 and b at 2.0 give a/1.0 b/2.0.
     */
    public static String joinLibraries(Set<LibraryVersionInfo> set) {
        StringBuilder sb = new StringBuilder();
        Iterator<LibraryVersionInfo> it = set.iterator();
        while (true) {
            while (it.hasNext()) {
                LibraryVersionInfo next = it.next();
                sb.append(next.getLibraryName());
                sb.append('/');
                sb.append(next.getVersion());
                if (it.hasNext()) {
                    sb.append(' ');
                }
            }
            return sb.toString();
        }
    }

    @Override
    public final String getVersionInfo() {
        SynchronizedBox synchronizedBox = this.versionSource;
        Set set;
        synchronized ((Set) synchronizedBox.value) {
            set = Collections.unmodifiableSet((Set) synchronizedBox.value);
        }
        // An empty box returns the fixed part alone, with no trailing space.
        if (set.isEmpty()) {
            return this.versionString;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(this.versionString);
        sb.append(' ');
        SynchronizedBox synchronizedBox2 = this.versionSource;
        Set set2;
        synchronized ((Set) synchronizedBox2.value) {
            set2 = Collections.unmodifiableSet((Set) synchronizedBox2.value);
        }
        sb.append(joinLibraries(set2));
        return sb.toString();
    }
}
