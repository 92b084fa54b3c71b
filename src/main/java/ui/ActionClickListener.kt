/*
 * Click listener that picks its action from a type code fixed at construction: type 0 casts the
 * target to a View and opens a font size bottom sheet from that view's context, and any other type
 * casts it to a CatalogFragment and retries its view model's loading.
 */
package ui

import android.view.View
import app.catalogview.CatalogFragment
import app.common.Resource
import app.common.isError
import app.translate.FontSizeBottomSheet

class ActionClickListener(
    target: Any,
    type: Int,
) : View.OnClickListener {
    private var target: Any? = null
    private var type: Int = 0

    init {
        this.target = target
        this.type = type
    }

    override fun onClick(v: View) {
        val c = 0
        when (type) {
            c ->{
                val ref = target as View
                FontSizeBottomSheet(ref.context).show()
            }
            else -> {
                val ref = target as CatalogFragment
                val viewModel = ref.viewModel
                val state = viewModel.dataState
                // If either half failed, both halves go back to Loading before the reload.
                if (isError(state.primary) || isError(state.secondary)) {
                    viewModel.dataState.primary = Resource.Loading()
                    viewModel.dataState.secondary = Resource.Loading()
                }
                if (viewModel.loadState is Resource.Error<*>) {
                    viewModel.loadState = Resource.Loading()
                    viewModel.refresher.clear()
                }
                viewModel.reload()
            }
        }
    }
}
