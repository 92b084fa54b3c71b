/*
 * Dagger factory whose single raw provider and integer kind choose which object get builds, so one
 * class can serve two bindings.
 */
package app.factory2;

import android.content.Context;

import com.evsanor.pressreader.android.core.ServiceReachability;
import com.evsanor.pressreader.android.core.net.NetworkHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SwitchingProviderFactory implements Factory {
    // 0 builds GeneralInfo from a Context, any other kind builds NetworkHelper from a ServiceReachability
    public final int kind;
    public final Provider provider;

    public SwitchingProviderFactory(Provider provider, int kind) {
        this.kind = kind;
        this.provider = provider;
    }

    @Override
    public final Object get() {
        // The provider's type must match the kind: kind 0 needs a Context provider, and any other
        // value needs a ServiceReachability provider, or the cast throws ClassCastException.
        switch (kind) {
            case 0:
                return new GeneralInfo((Context) provider.get());
            default: {
                ServiceReachability reachability = (ServiceReachability) provider.get();
                return new NetworkHelper(reachability);
            }
        }
    }
}
