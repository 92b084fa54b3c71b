/*
 * Declares resolve, which maps a PageMedia to a MediaItem, both marked not-null.
 */
package articles;

import org.jetbrains.annotations.NotNull;

public class Resolver
{
    @NotNull
    public MediaItem resolve(@NotNull final PageMedia pageMedia) {
        throw null;
    }
}
