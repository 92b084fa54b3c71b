package flowcomponent

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.di4.AppContainer
import app.flow.listeners.ArticlePreviewController
import app.reading.PageSizer
import javax.inject.Provider

/** Builds the view models of the flow screens from the app's container. */
class FlowComponentImpl : FlowComponent {

    /** Makes the factory of the flow router's view model. */
    val viewModelFactoryProvider: Provider<ViewModelProvider.Factory> = Provider {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val container = AppContainer.current()
                // Zero sizes size the pages to the screen until the flow's layout reports its own.
                return ArticlePreviewController(PageSizer(container.context, 0, 0), container.appConfiguration) as T
            }
        }
    }
}
