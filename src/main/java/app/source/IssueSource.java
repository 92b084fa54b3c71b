/*
 * Contract for two suspending loads, seen from Java as methods taking a Continuation, each
 * producing a flow of Result-wrapped primary or secondary items.
 */
package app.source;

import org.jetbrains.annotations.NotNull;

import app.items.PrimaryItems;
import app.items.SecondaryItems;
import kotlin.Result;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public interface IssueSource {

    Object fetchItemsPrimary(@NotNull Continuation<? super Flow<Result<PrimaryItems>>> continuation);

    Object fetchItemsSecondary(@NotNull Continuation<? super Flow<Result<SecondaryItems>>> continuation);
}
