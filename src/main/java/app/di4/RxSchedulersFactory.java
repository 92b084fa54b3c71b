package app.di4;

import app.rx.RxSchedulers;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Makes the {@link RxSchedulers} of the books repository; the other providers are its declared dependencies.
 */
public final class RxSchedulersFactory implements Factory<RxSchedulers> {
    public final DebugFlags module;
    public final Provider<?>[] dependencies;

    public RxSchedulersFactory(DebugFlags module, Provider<?>... dependencies) {
        this.module = module;
        this.dependencies = dependencies;
    }

    @Override
    public RxSchedulers get() {
        return new RxSchedulers();
    }
}
