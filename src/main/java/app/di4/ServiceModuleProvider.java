package app.di4;

import java.util.Objects;

import session.AuthState;

/**
 * Returns a new AuthState on each get(); the module only has to be non-null.
 */
public final class ServiceModuleProvider implements xq.d_2 {

    public final ContextModule module;

    public ServiceModuleProvider(ContextModule module) {
        this.module = module;
    }

    @Override
    public final Object get() {
        Objects.requireNonNull(module);
        return new AuthState();
    }

}
