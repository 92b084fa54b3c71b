/*
 * Each get builds a new SignalBundle that pairs the shared primary executor, checked by
 * ViewInflater.ensurePresent, with the Signals from producer, which must be a SignalsSupplier.
 */
package app.ads2;

public final class CompositeSupplier implements Supplier {
    
    public final ProviderRef producer;
    
    public final ProviderRef scheduler;
    
    public CompositeSupplier(ProviderRef producer) {
        super();
        final ExecutorProvider signalsExecutor = SharedProviders.executorProvider;
        this.scheduler = signalsExecutor;
        this.producer = producer;
    }

    @Override
    public final Object get() {
        final TaskExecutor info = AdExecutors.primary;
        ViewInflater.ensurePresent((Object)info);
        final Signals signals = ((SignalsSupplier)this.producer).get();
        return (Object)(new SignalBundle(info, signals));
    }
}
