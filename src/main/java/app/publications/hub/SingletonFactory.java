/*
 * Dagger factory with no inputs that creates a new HubSectionViewModel on every get; its single
 * factory instance lives in the nested holder.
 */
package app.publications.hub;

import dagger.internal.Factory;

public final class SingletonFactory implements Factory {
    public static final class SingletonHolder {
        /**
         * The holder class loads on first access, so INSTANCE is created only then.
         */
        public static final SingletonFactory INSTANCE = new SingletonFactory();
    }

    @Override
    public Object get() {
        return new HubSectionViewModel();
    }
}
