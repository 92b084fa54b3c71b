/*
 * Thread-safe container of Disposable items that can release them in bulk. Adds and removes go
 * through a lock on this object, and a volatile disposed flag lets calls return early without
 * locking. clear() empties the container and keeps it usable, while dispose() also closes it for
 * good. Releasing always happens outside the lock through disposeAll, which collects failures and
 * rethrows them.
 */
package app.rx2;

import io.reactivex.internal.util.ExceptionHelper;
import io.reactivex.internal.util.OpenHashSet;

import io.reactivex.exceptions.CompositeException;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import io.reactivex.internal.disposables.DisposableContainer;
import io.reactivex.disposables.Disposable;

import io.reactivex.exceptions.Exceptions;

public final class CompositeDisposable implements Disposable, DisposableContainer {

    /**
     * Created lazily on the first add and set to null by clear and dispose, so null means empty.
     */
    public OpenHashSet<Disposable> disposables;

    public volatile boolean disposed;

    @Override
    public final boolean add(Disposable disposable) {
        Objects.requireNonNull(disposable, "disposable is null");
        // The flag is checked again under the lock because dispose() may have run between the
        // first check and acquiring the monitor.
        if (!disposed) {
            synchronized (this) {
                if (!disposed) {
                    OpenHashSet<Disposable> set = this.disposables;
                    if (set == null) {
                        set = new OpenHashSet<>(16);
                        this.disposables = set;
                    }
                    set.add(disposable);
                    return true;
                }
            }
        }
        // Reached only when the container is already disposed: the item is released at once
        // instead of leaking, and false is returned.
        disposable.dispose();
        return false;
    }

    public final void clear() {
        if (disposed) {
            return;
        }
        OpenHashSet<Disposable> set;
        synchronized (this) {
            if (disposed) {
                return;
            }
            // The set is detached under the lock but its items are disposed after the lock is
            // released, so their dispose code can call back into this container without
            // deadlocking.
            set = this.disposables;
            this.disposables = null;
        }
        disposeAll(set);
    }

    @Override
    public final boolean delete(Disposable disposable) {
        Objects.requireNonNull(disposable, "disposables is null");
        if (disposed) {
            return false;
        }
        synchronized (this) {
            if (disposed) {
                return false;
            }
            OpenHashSet<Disposable> set = this.disposables;
            if (set != null) {
                if (set.remove(disposable)) {
                    return true;
                }
            }

            return false;
        }
    }

    @Override
    public final boolean remove(Disposable disposable) {
        // Disposes the item only if delete() actually removed it, so an item not held here is left
        // untouched.
        if (delete(disposable)) {
            disposable.dispose();
            return true;
        }
        return false;
    }

    @Override
    public final void dispose() {
        if (disposed) {
            return;
        }

        OpenHashSet<Disposable> set;
        synchronized (this) {
            if (disposed) {
                return;
            }
            // Set under the lock, so a concurrent add() sees it and disposes its argument instead of
            // storing it.
            disposed = true;
            set = this.disposables;
            this.disposables = null;
        }

        disposeAll(set);
    }

    @Override
    public final boolean isDisposed() {
        return disposed;
    }

    /**
     * Disposes every item even if some throw. keys() is the raw table, and the instanceof test
     * skips its empty slots.
     */
    public final void disposeAll(OpenHashSet<Disposable> set) {
        if (set == null) {
            return;
        }
        List<Throwable> errors = null;
        for (Object o : set.keys()) {
            if (o instanceof Disposable) {
                try {
                    ((Disposable) o).dispose();
                } catch (Throwable e) {
                    // Errors that throwIfFatal treats as fatal escape immediately and stop the
                    // loop; all others are gathered.
                    Exceptions.throwIfFatal(e);
                    if (errors == null) {
                        errors = new ArrayList<>();
                    }
                    errors.add(e);
                }
            }
        }
        // A single failure is rethrown through ExceptionHelper.wrapOrThrow. Several are wrapped in one
        // CompositeException.
        if (errors != null) {
            if (errors.size() == 1) {
                throw ExceptionHelper.wrapOrThrow(errors.get(0));
            }
            throw new CompositeException(errors);
        }
    }

}
