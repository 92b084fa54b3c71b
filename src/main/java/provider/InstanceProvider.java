/*
 * Factory returning a new GetAuthUrlUseCase on each get; the holder shares one stateless factory
 * instance.
 */
package provider;

import dagger.internal.Factory;

public final class InstanceProvider implements Factory {
    @Override
    public final Object get() {
        return new GetAuthUrlUseCase();
    }

    public static final class SingletonHolder {
        public static final InstanceProvider INSTANCE = new InstanceProvider();
    }
}
