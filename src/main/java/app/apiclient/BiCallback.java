/*
 * Callback that receives two non-null values of separate types at once.
 */
package app.apiclient;

import androidx.annotation.NonNull;

public interface BiCallback<T, R> {
    void accept(@NonNull T t, @NonNull R r);
}
