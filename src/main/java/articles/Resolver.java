package articles;

import org.jetbrains.annotations.NotNull;

public class Resolver
{
    @NotNull
    public MediaItem resolve(@NotNull final MediaKind mediaKind) {
        // This always throws a NullPointerException.
        throw null;
    }
}
