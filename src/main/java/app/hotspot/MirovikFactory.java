/*
 * Dagger factory that builds a new HotspotManager on each get(). Five dependencies are resolved
 * right away. The MirovikSettings provider is wrapped in a DoubleCheck lazy instead, so settings
 * are fetched only on that manager's first Lazy.get() and then reused by it.
 */
package app.hotspot;

import android.content.Context;

import app.factory2.AppConfiguration;
import app.factory2.AppSettings;
import app.settings.MirovikSettings;

import com.evsanor.pressreader.android.core.MessageDialogFactory;
import com.evsanor.pressreader.android.core.ServiceReachability;

import java.util.Objects;
import dagger.internal.Factory;
import javax.inject.Provider;
import dagger.internal.DoubleCheck;
import dagger.Lazy;
import dagger.internal.Providers;

public final class MirovikFactory implements Factory {

    public final Provider<Context> context;
    public final Provider<ServiceReachability> core;
    public final Provider<AppConfiguration> settings;
    public final Provider<AppSettings> userRepository;
    public final Provider<MessageDialogFactory> appState;
    public final Provider<MirovikSettings> mirovikProvider;

    public MirovikFactory(Provider<Context> context, Provider<ServiceReachability> core, Provider<AppConfiguration> settings, Provider<AppSettings> userRepository, Provider<MessageDialogFactory> appState, Provider<MirovikSettings> mirovikProvider) {
        this.context = context;
        this.core = core;
        this.settings = settings;
        this.userRepository = userRepository;
        this.appState = appState;
        this.mirovikProvider = mirovikProvider;
    }

    @Override
    public final Object get() {
        Context context = this.context.get();
        ServiceReachability core = this.core.get();
        AppConfiguration settings = this.settings.get();
        AppSettings userRepository = this.userRepository.get();
        MessageDialogFactory appState = this.appState.get();
        // Copied to a local and null-checked before wrapping, so a null provider fails here rather
        // than later inside the lazy.
        Provider<MirovikSettings> mirovikProvider = this.mirovikProvider;
        Objects.requireNonNull(mirovikProvider);
        // Providers.asDaggerProvider adapts the javax Provider to the type DoubleCheck.lazy
        // accepts. Each get() makes a fresh Lazy, so separate managers never share cached
        // settings.
        Lazy provider = DoubleCheck.lazy(Providers.asDaggerProvider(mirovikProvider));
        return new HotspotManager(context, core, settings, userRepository, appState, provider);
    }
}
