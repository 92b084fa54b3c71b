/*
 * Callback interface that receives one non-null Throwable when an operation fails.
 */
package app.callbacks2;

import org.jetbrains.annotations.NotNull;

public interface ErrorCallback {
    void onError(@NotNull Throwable error);
}
