package provider;

import xq.d_2;

/**
 * Creates a new GetAuthUrlUseCase on every get call; nothing is cached.
 */
public final class InstanceProvider implements d_2 {
    @Override
    public final Object get() {
        return new GetAuthUrlUseCase();
    }

    public static final class SingletonHolder {
        public static final InstanceProvider INSTANCE = new InstanceProvider();
    }
}
