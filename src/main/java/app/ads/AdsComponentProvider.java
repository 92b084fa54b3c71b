/*
 * Builds a new Issue on each get by pulling one value from each of its eleven providers plus the
 * shared default background executor. Nothing is cached, so every call asks every provider again.
 * Three providers are cast to ContextProvider, VersionInfoProvider and EngineFactory and called
 * through their own accessors instead of get, so they must be supplied as those types or a
 * ClassCastException follows. The order of arguments passed to Issue must match its constructor.
 */
package app.ads;

import android.content.Context;

import app.ads2.AdExecutors;
import app.ads2.AdsConfig;
import app.ads2.BackgroundExecutor;
import app.ads2.ContextProvider;
import app.ads2.Engine;
import app.ads2.EngineFactory;
import app.ads2.LifecycleTracker;
import app.ads2.PluginRegistry;
import app.ads2.Provider;
import app.ads2.Reporter;
import app.ads2.SettingsStore;
import app.ads2.Supplier;
import app.ads2.VersionInfoProvider;
import app.ads2.VersionManager;
import app.ads2.ViewInflater;

import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;

import java.util.concurrent.ScheduledExecutorService;

public final class AdsComponentProvider implements Supplier {
    public final Provider adsConfigSupplier;

    public final Provider contextSupplier;

    public final Provider lifecycleSupplier;

    public final Provider settingsSupplier;

    public final Provider executorSupplier;

    public final Provider clockSupplier;

    public final Provider versionSupplier;

    public final Provider parcelSupplier;

    public final Provider engineSupplier;

    public final Provider pluginSupplier;

    public final Provider eventSupplier;

    public AdsComponentProvider(Provider adsConfigSupplier, Provider contextSupplier, Provider lifecycleSupplier, Provider settingsSupplier, Provider executorSupplier, Provider clockSupplier, Provider versionSupplier, Provider parcelSupplier, Provider engineSupplier, Provider pluginSupplier, Provider eventSupplier) {
        this.adsConfigSupplier = adsConfigSupplier;
        this.contextSupplier = contextSupplier;
        this.lifecycleSupplier = lifecycleSupplier;
        this.settingsSupplier = settingsSupplier;
        this.executorSupplier = executorSupplier;
        this.clockSupplier = clockSupplier;
        this.versionSupplier = versionSupplier;
        this.parcelSupplier = parcelSupplier;
        this.engineSupplier = engineSupplier;
        this.pluginSupplier = pluginSupplier;
        this.eventSupplier = eventSupplier;
    }

    @Override
    public final Object get() {
        AdsConfig adsConfig = (AdsConfig) this.adsConfigSupplier.get();
        Context context = ((ContextProvider) this.contextSupplier).getContext();
        LifecycleTracker lifecycle = (LifecycleTracker) this.lifecycleSupplier.get();
        SettingsStore settings = (SettingsStore) this.settingsSupplier.get();
        // The executor comes from a static shared field rather than a provider and is checked with
        // checkNotNull before use.
        BackgroundExecutor backgroundExecutor = AdExecutors.defaultExecutor;
        ViewInflater.checkNotNull(backgroundExecutor);
        ScheduledExecutorService service = (ScheduledExecutorService) this.executorSupplier.get();
        // Despite its field name, clockSupplier must yield a Reporter, which fills the reporter
        // position of Issue.
        Reporter reporter = (Reporter) this.clockSupplier.get();
        VersionManager versionManager = (VersionManager) this.versionSupplier.get();
        VersionInfoParcel parcel = ((VersionInfoProvider) this.parcelSupplier).getVersionInfo();
        Engine engine = ((EngineFactory) this.engineSupplier).get();
        PluginRegistry plugins = (PluginRegistry) this.pluginSupplier.get();
        // Despite its field name, eventSupplier must yield a LoginController.
        LoginController controller = (LoginController) this.eventSupplier.get();
        return new Issue(adsConfig, context, lifecycle, settings, backgroundExecutor, service, reporter, versionManager, parcel, engine, plugins, controller);
    }
}
