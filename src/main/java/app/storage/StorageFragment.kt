package app.storage

import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment

/**
 * The screen of the app's storage; its view model holds the file list and the clearing actions.
 */
class StorageFragment : BaseFragment() {

    private var viewModel: StorageViewModel? = null

    fun getViewModel(): StorageViewModel =
        viewModel ?: ViewModelProvider(this).get(StorageViewModel::class.java).also { viewModel = it }

    /**
     * Lists the storage folder again, after files were deleted.
     */
    fun refreshFiles() {
        getViewModel().loadFiles()
    }
}
