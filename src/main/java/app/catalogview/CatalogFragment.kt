package app.catalogview

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels

/**
 * The catalog of the publications a filter picks ("filter" argument), shown as a dialog; its view
 * model loads the publications and their issues.
 */
class CatalogFragment : DialogFragment() {

    val viewModel: CatalogListViewModel by viewModels()

    override fun onStart() {
        super.onStart()
        viewModel.filter = arguments?.getParcelable("filter")
        if (viewModel.loadState is app.common.Resource.Idle<*>) {
            viewModel.reload()
        }
    }
}
