/*
 * Reacts to each collections resource by mirroring its loading state into the fragment's status
 * view and, on success, preparing the fragment's grid. The success value is the collection id. On
 * the first success it builds the items source and adapter and stores both on the fragment. Every
 * later success reapplies spacing, toolbar scrolling, a grid layout manager and the adapter. A
 * null resource or a fragment without a view changes nothing, and a missing recycler view leaves
 * the grid untouched.
 */
package app.collections.fragment

import android.util.TypedValue
import androidx.recyclerview.widget.GridLayoutManager
import app.collections.source.CollectionItemsSource
import app.collections.source.CollectionItemSizer
import app.common.Resource
import app.items.ExtendedItemLayoutConfig
import app.items.ItemLayoutConfig
import app.services.ServiceLocator
import app.ui.LoadingStatusBinder
import app.ui.decoration.GridSpacingDecoration
import app.ui.grid.SpanSizeLookups
import app.util.RecyclerViewHelper
import com.evsanor.camdennews.android.R

internal class CollectionsGridUpdater(
    private val fragment: CollectionsBaseFragment
) : Function1<Resource<*>?, Unit> {

    override fun invoke(resource: Resource<*>?) {
        val resource = resource ?: return
        val fragment = fragment
        val rootView = fragment.view ?: return
        LoadingStatusBinder.bind(resource, fragment.loadingStatusView, null)

        // Only a successful resource carries the collection id
        val cid = if (resource is Resource.Success<*>) {
            // The id may be null, and it is passed unchanged to the items source.
            resource.value as String?
        } else {
            return
        }

        fragment.recyclerView?.let { grid ->
            val context = rootView.context

            // Lazy Initialization of Adapter
            if (fragment.adapter == null) {
                // The items source is stored on the fragment before the adapter is built, because
                // the adapter reads it back through fragment.itemsSource!!.
                fragment.itemsSource = CollectionItemsSource(
                    ServiceLocator.currentService(),
                    cid,
                    fragment.viewModel.collection
                ).apply { attach(CollectionItemSizer(context)) }

                // Pick the item layout configuration
                val itemLayout = if (fragment.configuration.homeSettings.useExtendedItemLayout) {
                    ExtendedItemLayoutConfig(context)
                } else {
                    ItemLayoutConfig(context, 0, 0)
                }

                fragment.adapter = CollectionsBaseFragment.CollectionsAdapter(
                    fragment.isGridMode,
                    fragment,
                    fragment.itemsSource!!,
                    itemLayout
                )
            }

            // UI Configuration
            val typedValue = TypedValue()
            // With resolveRefs true, the integer resource lands in typedValue.data. For example, a
            // value of 3 gives spanCount 3 in grid mode and 1 in list mode.
            context.resources.getValue(R.integer.rss_column_count, typedValue, true)
            val spanCount = if (fragment.isGridMode) typedValue.data else 1

            RecyclerViewHelper.prepare(grid)
            // Each successful call adds another decoration, and another scroll listener when there
            // is a toolbar. The decoration gets spanCount, while the layout manager below takes
            // the raw column count in both modes.
            grid.addItemDecoration(GridSpacingDecoration(spanCount))

            fragment.toolbar?.let { toolbar ->
                grid.addOnScrollListener(CollectionsBaseFragment.ToolbarScroll(toolbar))
            }

            // RecyclerView Attachment
            grid.layoutManager = GridLayoutManager(context, typedValue.data).apply {
                fragment.adapter?.let { itemsAdapter ->
                    spanSizeLookup = SpanSizeLookups.create(fragment.isGridMode, itemsAdapter, typedValue.data)
                }
            }
            grid.adapter = fragment.adapter

            // Give the adapter a fresh item layout configuration
            fragment.adapter?.itemLayoutConfig = if (fragment.configuration.homeSettings.useExtendedItemLayout) {
                ExtendedItemLayoutConfig(rootView.context)
            } else {
                ItemLayoutConfig(rootView.context, 0, 0)
            }
        }
    }
}
