/*
 * Groups subscriptions in one CompositeDisposable so a single dispose() call cancels all of them
 * at once.
 */
package app.avatar;

import org.jetbrains.annotations.NotNull;

import io.reactivex.disposables.CompositeDisposable;

public class AvatarSubscriptions {

    @NotNull
    public CompositeDisposable disposables = new CompositeDisposable();

    public final void dispose() {
        disposables.dispose();
    }
}
