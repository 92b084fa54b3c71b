package app.source;

import org.jetbrains.annotations.NotNull;

import app.items.PrimaryItems;
import app.items.SecondaryItems;

/**
 * Both fetches are suspend-style calls that take a continuation and return an Object result.
 */
public interface IssueSource {

    Object fetchItemsPrimary(@NotNull os.a_2<? super tv.d_2<ks.i_2<PrimaryItems>>> continuation);

    Object fetchItemsSecondary(@NotNull os.a_2<? super tv.d_2<ks.i_2<SecondaryItems>>> continuation);
}
