package app.hotspot;

import android.content.Context;

import app.factory2.AppConfiguration;
import app.factory2.AppSettings;
import app.factory2.MirovikSettings;

import com.evsanor.pressreader.android.core.MessageDialogFactory;
import com.evsanor.pressreader.android.core.ServiceReachability;

import java.util.Objects;

/**
 * Resolves every provider on each get(), so each call builds a new HotspotManager.
 */
public final class MirovikFactory implements xq.d_2 {

    public final js.a_2<Context> context;
    public final js.a_2<ServiceReachability> core;
    public final js.a_2<AppConfiguration> settings;
    public final js.a_2<AppSettings> userRepository;
    public final js.a_2<MessageDialogFactory> appState;
    public final js.a_2<MirovikSettings> mirovikProvider;

    public MirovikFactory(js.a_2<Context> context, js.a_2<ServiceReachability> core, js.a_2<AppConfiguration> settings, js.a_2<AppSettings> userRepository, js.a_2<MessageDialogFactory> appState, js.a_2<MirovikSettings> mirovikProvider) {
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
        js.a_2<MirovikSettings> mirovikProvider = this.mirovikProvider;
        // Unused here; this read has no effect on the result.
        Object scope = xq.b_2.c;
        Objects.requireNonNull(mirovikProvider);
        // The settings provider is wrapped rather than resolved, so HotspotManager reads it lazily
        // instead of at construction.
        wq.a_2 provider = xq.b_2.a(new xq.e_2(mirovikProvider));
        return new HotspotManager(context, core, settings, userRepository, appState, provider);
    }
}
