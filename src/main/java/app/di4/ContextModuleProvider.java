/*
 * Supplies the Context stored in a ContextModule, either through the static provideContext or
 * through get(), which delegates to it. A null context throws NullPointerException on every
 * request.
 */
package app.di4;

import android.content.Context;

import java.util.Objects;
import dagger.internal.Factory;

public final class ContextModuleProvider implements Factory {
    public final ContextModule module;

    public ContextModuleProvider(ContextModule module) {
        this.module = module;
    }

    public static Context provideContext(ContextModule module) {
        Context context = module.context;
        Objects.requireNonNull(context, "Cannot return null from a non-@Nullable @Provides method");
        return context;
    }

    @Override
    public final Object get() {
        return provideContext(module);
    }
}
