/*
 * Supplies the shared secondary task executor from AdExecutors, passing it through
 * ViewInflater.ensurePresent before returning it.
 */
package app.ads2;

import com.evsanor.pressreader.android.core.TaskExecutor;

public final class AdConfigSupplier implements Supplier {
    
    public AdConfigSupplier() {
    }

    @Override
    public final Object get() {
        TaskExecutor executor = AdExecutors.secondary;
        ViewInflater.ensurePresent(executor);
        return executor;
    }
}
