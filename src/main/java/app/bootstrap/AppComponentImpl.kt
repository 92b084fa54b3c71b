/*
 * Wires the launcher activity's dependencies on top of the core component. The view model
 * component is built when this object is constructed. The issue downloader, resource URL
 * downloader and deep link handler are built lazily from core services. inject(main) fills each of
 * the launcher's fields, mostly with core services and otherwise with those three lazily built
 * objects or the view model injector. One field is read from the app container instead of from the
 * core component, so that container has to be filled first.
 */
package app.bootstrap

import app.SharedModule
import app.ads2.AdsModule
import app.di3.IssueDownloader
import app.di4.AppContainer
import com.evsanor.pressreader.android.deeplinking.DeepLinkHandler
import com.evsanor.pressreader.android.oem.Main
import dagger.internal.DoubleCheck
import dagger.internal.Provider
import mi.ResourceUrlDownloader
import modules.AppServicesModule
import modules.FeaturedContentModule
import app.di4.AppComponent as CoreComponent
import app.di4.AppComponentImpl as ViewModelComponent

/**
 * The top-level component: the view model factory of the launcher's view models and the services
 * the launcher activity is injected with, all from [coreComponent].
 */
class AppComponentImpl(
    val sharedModule: SharedModule,
    val appServicesModule: AppServicesModule,
    val featuredContentModule: FeaturedContentModule,
    val coreComponent: CoreComponent
) : AppComponent {

    /**
     * Built eagerly, once per component, from a fresh AdsModule and the same core component that
     * serves every other field.
     */
    private val viewModels = ViewModelComponent(AdsModule(), coreComponent)

    /**
     * DoubleCheck runs the lambda on the first get and returns that same object afterwards, so
     * repeated inject calls share one downloader, and likewise one resource downloader and one
     * deep link handler, per component.
     */
    private val issueDownloaderProvider = DoubleCheck.provider(Provider { IssueDownloader(coreComponent.dispatcher()) })

    private val resourceUrlDownloaderProvider = DoubleCheck.provider(Provider {
        ResourceUrlDownloader(coreComponent.appContext(), coreComponent.apiClient())
    })

    private val deepLinkHandlerProvider = DoubleCheck.provider(Provider {
        DeepLinkHandler(coreComponent.authService(), coreComponent.dispatcher(), coreComponent.contextHelper())
    })

    override fun inject(main: Main) {
        main.viewModelProvider = viewModels.injectorProvider.get()
        main.sessionStore = issueDownloaderProvider.get()
        main.dataStore = coreComponent.userService()
        main.appConfiguration = coreComponent.authService()
        main.resourceUrlDownloader = resourceUrlDownloaderProvider.get()
        main.deepLinking = deepLinkHandlerProvider.get()
        // CoreComponentImpl.inject sets the container's crashReporter to the composite analytics
        // tracker, so this line depends on that injection having run.
        main.featureFlags = AppContainer.current().crashReporter
        main.serviceManager = coreComponent.pressReaderCore()
        main.appStartupRepository = coreComponent.apiClient()
        main.networkScheduler = coreComponent.dispatcher()
    }
}
