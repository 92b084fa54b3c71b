/*
 * Singleton supplier whose get touches the config defaults state, then returns the value from the
 * shared config flags supplier.
 */
package app.remote;

import internal.ConfigFlags;

public final class ServiceConfigSupplier implements ValueSupplier {
    public static final ServiceConfigSupplier INSTANCE = new ServiceConfigSupplier();

    @Override // app.remote.ValueSupplier
    public final Object get() {
        // read only for its class-initialization side effect
        ConfigState state = ConfigDefaults.state;
        return ConfigFlags.supplier.get().value();
    }
}
