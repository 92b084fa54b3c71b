/*
 * Returns a new AuthState on each get(), after requiring the ContextModule to be non-null; the
 * module supplies nothing.
 */
package app.di4;

import java.util.Objects;

import app.auth.AuthState;
import dagger.internal.Factory;

public final class AuthStateFactory implements Factory {

    public final ContextModule module;

    public AuthStateFactory(ContextModule module) {
        this.module = module;
    }

    @Override
    public final Object get() {
        Objects.requireNonNull(module);
        return new AuthState();
    }

}
