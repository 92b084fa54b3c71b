package di

import app.di4.AppComponent
import app.issues.MyLibraryViewModel

/** The graph of the library screen: its view model over the app component. */
class MyLibraryComponentImpl(val appComponent: AppComponent, private val viewModel: MyLibraryViewModel) {

    fun getViewModel(): MyLibraryViewModel = viewModel
}
