/*
 * Assembles a ReaderLoadingState from five injected providers. get calls each provider once and
 * hands the five values straight to the ReaderLoadingState constructor, so every call builds a new
 * instance and nothing is cached here.
 */
package app.articles;

import analytics.CompositeAnalyticsTracker;
import app.autotranslate.AnalyticsEvents;
import app.factory2.AppConfiguration;
import com.evsanor.pressreader.android.core.ServiceManager;
import di.Factory;
import inject.Provider;
import reader.ReaderService;

/**
 * Builds a ReaderLoadingState from five injected providers. Field names do not match their types;
 * the constructor wiring by position is what matters, so reordering parameters changes which
 * dependency lands where.
 */
public final class ReaderPresenterFactory implements Factory {
    /**
     * Supplies the AppConfiguration, the first ReaderLoadingState argument.
     */
    public final Provider<AppConfiguration> userSession;
    public final Provider<ServiceManager> catalogRepository;
    public final Provider<CompositeAnalyticsTracker> pressCatalog;
    /**
     * Supplies the ReaderService, the fourth ReaderLoadingState argument.
     */
    public final Provider<ReaderService> analytics;
    /**
     * Supplies the AnalyticsEvents, the last argument.
     */
    public final Provider<AnalyticsEvents> settingsStore;

    public ReaderPresenterFactory(Provider<AppConfiguration> userSession,
                                  Provider<ServiceManager> catalogRepository,
                                  Provider<CompositeAnalyticsTracker> pressCatalog,
                                  Provider<ReaderService> analytics,
                                  Provider<AnalyticsEvents> settingsStore) {
        this.userSession = userSession;
        this.catalogRepository = catalogRepository;
        this.pressCatalog = pressCatalog;
        this.analytics = analytics;
        this.settingsStore = settingsStore;
    }

    /**
     * Values are fetched one by one before construction, so a provider that throws stops get
     * before any ReaderLoadingState exists; returned values are passed on without checks.
     */
    @Override
    public final Object get() {
        AppConfiguration appConfiguration = userSession.get();
        ServiceManager serviceManager = catalogRepository.get();
        CompositeAnalyticsTracker analyticsTracker = pressCatalog.get();
        ReaderService readerService = analytics.get();
        AnalyticsEvents analyticsEvents = settingsStore.get();
        return new ReaderLoadingState(
                appConfiguration,
                serviceManager,
                analyticsTracker,
                readerService,
                analyticsEvents);
    }
}
