package di

import app.ComponentHolder
import app.issues.MyLibraryViewModel
import app.library.MyLibraryCatalog

/**
 * Holds the library screen's component. It is built on first use from the app component that
 * AppInitializer registers; null while that component does not exist yet.
 */
object MyLibraryComponentHolder {

    @Volatile
    private var component: MyLibraryComponentImpl? = null

    @JvmStatic
    fun getComponent(): MyLibraryComponentImpl? = component ?: synchronized(this) {
        component ?: ComponentHolder.component?.let { graph ->
            val viewModel = MyLibraryViewModel(
                graph.rhProvider.get() as MyLibraryCatalog,
                graph.appComponent.pressReaderCore(),
                graph.myLibraryItemsRemoverFactory.get()
            )
            MyLibraryComponentImpl(graph.appComponent, viewModel).also { component = it }
        }
    }

    @JvmStatic
    fun setComponent(component: MyLibraryComponentImpl?) {
        this.component = component
    }
}
