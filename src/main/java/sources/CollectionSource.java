package sources;

import java.util.List;

/**
 * A source that turns the items loaded for it into its result synchronously (the result is then
 * emitted as a single value by the caller).
 */
public interface CollectionSource {
    Object load(List items);
}
