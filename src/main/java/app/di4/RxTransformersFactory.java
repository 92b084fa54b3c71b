package app.di4;

import app.rx.RxSchedulers;
import app.rx.RxTransformers;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Makes the {@link RxTransformers} of the books repository; the other providers are its declared dependencies.
 */
public final class RxTransformersFactory implements Factory<RxTransformers> {
    public final DebugFlags module;
    public final Provider<?>[] dependencies;

    public RxTransformersFactory(DebugFlags module, Provider<?>... dependencies) {
        this.module = module;
        this.dependencies = dependencies;
    }

    @Override
    public RxTransformers get() {
        return new RxTransformers(new RxSchedulers());
    }
}
