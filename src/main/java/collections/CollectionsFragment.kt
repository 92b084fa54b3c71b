package collections

import app.base.BaseFragment
import androidx.fragment.app.viewModels

/**
 * The reader's collections; its view model loads them from the current service.
 */
class CollectionsFragment : BaseFragment() {

    val viewModel: CollectionsListViewModel by viewModels()

    override fun onStart() {
        super.onStart()
        if (viewModel.resourceState.value is app.common.Resource.Idle<*>) {
            viewModel.load()
        }
    }
}
